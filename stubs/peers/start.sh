#!/bin/sh
# Starts the local peers of the Tools page on this machine: the DNS server and the external-IP echo.
set -e
dir=$(cd "$(dirname "$0")" && pwd)
running() { [ -f "$1" ] && kill -0 "$(cat "$1")" 2>/dev/null; }
running /tmp/wifimanager-unbound.pid || unbound -c "$dir/unbound.conf"
mkdir -p /tmp/wifimanager-nginx
running /tmp/wifimanager-nginx.pid || nginx -p /tmp/wifimanager-nginx -c "$dir/nginx.conf"
