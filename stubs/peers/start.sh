#!/bin/sh
# Starts the local peers of the Tools page on this machine: the DNS server and the external-IP echo.
dir=$(cd "$(dirname "$0")" && pwd)
pgrep -x unbound >/dev/null || unbound -c "$dir/unbound.conf"
mkdir -p /tmp/wifimanager-nginx
pgrep -x nginx >/dev/null || nginx -p /tmp/wifimanager-nginx -c "$dir/nginx.conf"
