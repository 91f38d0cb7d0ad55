package com.valvorio.wifimanager;

import android.os.AsyncTask;

import com.valvorio.wifimanager.addons.ShellCommand;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Locale;

/**
 * Runs the tool chosen by selectedTool off the UI thread and collects its output as HTML in
 * resultHtml. An empty resultHtml means nothing is shown.
 */
class ToolsLookupTask extends AsyncTask<Void, Void, Void> {
	ToolsLookupTask(ToolsFragment fragment) {
		super();
		toolsFragment = fragment;
	}

	protected Void doInBackground(Void... params) {
		return runLookup(params);
	}

	protected void onPostExecute(Void result) {
		publishResult(result);
	}

	protected void onPreExecute() {
		// busy makes ToolsButtonListener ignore clicks until ToolsResultUpdater clears it.
		toolsFragment.busy = true;
	}

	protected void publishResult(Void result) {
		// The updater clears busy and pending and displays resultHtml.
		toolsFragment.activity.runOnUiThread(new ToolsResultUpdater(this));
	}

	protected Void runLookup(Void... params) {
		try {
			// Does work only after ToolsButtonListener has set pending; otherwise resultHtml stays
			// empty.
			if (toolsFragment.pending) {
				if (toolsFragment.selectedTool == 0) {
					String host = toolsFragment.hostInput.getText().toString();
					// Count and host are passed as positional arguments so the shell does not interpret them
					ArrayList<String> lines = ShellCommand.run(new String[] { "sh",
							"-c", "ping -c \"$1\" \"$2\"", "sh",
							toolsFragment.pingCountInput.getText().toString(),
							host });
					// The ping count comes from pingCountInput. A null result leaves resultHtml
					// empty; otherwise every output line ends with <br>.
					if (lines != null) {
						resultHtml = (new StringBuilder("<b>"))
								.append(toolsFragment.activity
										.getString(R.string.result))
								.append(":</b><br><br>").toString();
						for (String line : lines)
							resultHtml = (new StringBuilder(String
									.valueOf(resultHtml))).append(line)
									.append("<br>").toString();
					}
				}
				if (toolsFragment.selectedTool == 1) {
					// Any failure in the DNS branch is swallowed, and resultHtml keeps whatever
					// was built before it.
					try {
						String host = toolsFragment.hostInput.getText()
								.toString();
						String type = toolsFragment.optionSpinner
								.getSelectedItem().toString();
						String dnsServer = null;
						if (dnsServer == null) {
							// Use the address of the system's first DNS server
							try {
								dnsServer = ((org.xbill.DNS.SimpleResolver) ((org.xbill.DNS.ExtendedResolver) org.xbill.DNS.Lookup.getDefaultResolver()).getResolver(0)).getAddress().toString();
								dnsServer = dnsServer.substring(1);
								dnsServer = dnsServer.split(":")[0];
							} catch (Exception ignored) {
							}
						}
						org.xbill.DNS.SimpleResolver resolver = new org.xbill.DNS.SimpleResolver(dnsServer);
						InetAddress dnsServerAddress = InetAddress.getByName(dnsServer);
						resolver.setAddress(dnsServerAddress);
						resolver.setTimeout(5, 5000);
						// Each record branch builds dig-style output: a QUESTION line, then ANSWER
						// and STATUS parts if records came back, otherwise buildAnswerReport.
						if (type.contentEquals("A")
								|| type.contentEquals("AAAA")) {
							resultHtml = ";; QUESTION SECTION:<br>";
							resultHtml = (new StringBuilder(String
									.valueOf(resultHtml))).append(";")
									.append(host).append(".&nbsp;&nbsp;IN")
									.append("&nbsp;&nbsp;").append("A")
									.append("<br>").toString();
							// For AAAA, the question header built above is replaced.
							org.xbill.DNS.Lookup lookup = new org.xbill.DNS.Lookup(host, org.xbill.DNS.Type.A);
							if (type.contentEquals("AAAA")) {
								lookup = new org.xbill.DNS.Lookup(host, org.xbill.DNS.Type.AAAA);
								resultHtml = ";; QUESTION SECTION:<br>";
								resultHtml = (new StringBuilder(String
										.valueOf(resultHtml))).append(";")
										.append(host).append(".&nbsp;&nbsp;IN")
										.append("&nbsp;&nbsp;").append("AAAA")
										.append("<br>").toString();
							}
							lookup.setResolver(resolver);
							org.xbill.DNS.Record records[] = lookup.run();
							String status = (new StringBuilder("<br>;; STATUS: "))
									.append(lookup.getErrorString()).append(", ").toString();
							if (records != null) {
								resultHtml = (new StringBuilder(String
										.valueOf(resultHtml)))
										.append("<br><b>;; ANSWER SECTION:<br>")
										.toString();
								if (type.contentEquals("A")) {
									for (int x = 0; x < records.length; x++) {
										org.xbill.DNS.ARecord record = (org.xbill.DNS.ARecord) records[x];
										resultHtml = (new StringBuilder(String
												.valueOf(resultHtml)))
												.append(host).append(" &nbsp; ")
												.append(record.getTTL())
												.append(" &nbsp; ")
												.append("IN").append(" &nbsp; ")
												.append("A").append(" &nbsp; ")
												.append(record.getAddress()
														.getHostAddress())
												.append("<br>").toString();
									}
								}
								if (type.contentEquals("AAAA")) {
									for (int y = 0; y < records.length; y++) {
										org.xbill.DNS.AAAARecord record = (org.xbill.DNS.AAAARecord) records[y];
										resultHtml = (new StringBuilder(String
												.valueOf(resultHtml)))
												.append(host).append(" &nbsp; ")
												.append(record.getTTL())
												.append(" &nbsp; ")
												.append("IN").append(" &nbsp; ")
												.append("AAAA")
												.append(" &nbsp; ")
												.append(record.getAddress()
														.getHostAddress())
												.append("<br>").toString();
									}
								}
								resultHtml = (new StringBuilder(String
										.valueOf(resultHtml))).append("</b>")
										.toString();
								status = (new StringBuilder(String
										.valueOf(status)))
										.append("ANSWER: ").append(records.length)
										.append(", ").toString();
								// Tries the last argument 0 first, then 2 through 11, and keeps
								// the first non-empty report; 1 is never tried.
								String report = toolsFragment
										.buildAuthorityReport(host, resolver, status, 0);
								if (report.contentEquals(""))
									for (int j = 0; j < 10; j++)
										if (report.contentEquals(""))
											report = toolsFragment
													.buildAuthorityReport(host,
															resolver, status, j + 2);

								resultHtml = (new StringBuilder(String
										.valueOf(resultHtml)))
										.append(report).toString();
							} else {
								String errorReport = toolsFragment
										.buildAnswerReport(status, host, resolver);
								resultHtml = (new StringBuilder(String
										.valueOf(resultHtml)))
										.append(errorReport).toString();
							}
						}
						if (type.contentEquals("MX")) {
							resultHtml = ";; QUESTION SECTION:<br>";
							resultHtml = (new StringBuilder(String
									.valueOf(resultHtml))).append(";")
									.append(host).append(".&nbsp;&nbsp;IN")
									.append("&nbsp;&nbsp;").append("MX")
									.append("<br>").toString();
							org.xbill.DNS.Lookup lookup = new org.xbill.DNS.Lookup(host, org.xbill.DNS.Type.MX);
							lookup.setResolver(resolver);
							org.xbill.DNS.Record records[] = lookup.run();
							String status = (new StringBuilder("<br>;; STATUS: "))
									.append(lookup.getErrorString()).append(", ").toString();
							ArrayList<String> nameServerList = new ArrayList<String>();
							if (records != null) {
								resultHtml = (new StringBuilder(String
										.valueOf(resultHtml)))
										.append("<br><b>;; ANSWER SECTION:<br>")
										.toString();
								for (int m = 0; m < records.length; m++) {
									org.xbill.DNS.MXRecord mxRecord = (org.xbill.DNS.MXRecord) records[m];
									resultHtml = (new StringBuilder(String
											.valueOf(resultHtml)))
											.append(host).append(" &nbsp; ")
											.append(mxRecord.getTTL())
											.append(" &nbsp; ").append("IN")
											.append(" &nbsp; ").append("MX")
											.append(" &nbsp; ")
											.append(mxRecord.getTarget().toString())
											.append("<br>").toString();
									// Exchange names are collected so that their addresses can be
									// listed in the additional section.
									nameServerList.add(mxRecord.getTarget().toString());
								}
								status = (new StringBuilder(String
										.valueOf(status))).append("ANSWER: ")
										.append(records.length).append(", ")
										.toString();
								resultHtml = (new StringBuilder(String
										.valueOf(resultHtml))).append("</b>")
										.toString();
								String additionalReport = "<br>;; ADDITIONAL SECTION:<br>";
								if (nameServerList.size() > 0) {
									for (int k = 0; k < nameServerList.size(); k++)
										additionalReport = (new StringBuilder(
												String.valueOf(additionalReport)))
												.append(toolsFragment
														.queryAddresses(
																nameServerList
																		.get(k),
																resolver))
												.toString();

								}
								// The list is reused for the name-server lookup. Its last element
								// is appended as the authority text and the others are resolved
								// for the additional section, so AUTHORITY reports size - 1.
								nameServerList = toolsFragment.queryNameServers(
										host, resolver);
								int l;
								// When no name-server entries come back, neither the authority and
								// additional sections nor the status line are appended.
								if (nameServerList.size() > 0) {

									resultHtml = (new StringBuilder(String
											.valueOf(resultHtml)))
											.append("<br>;; AUTHORITY SECTION:<br>")
											.toString();

									resultHtml = (new StringBuilder(String
											.valueOf(resultHtml)))
											.append(nameServerList
													.get(nameServerList.size() - 1))
											.toString();

									for (l = 0; l < nameServerList.size() - 1; l++)
										additionalReport = (new StringBuilder(
												String.valueOf(additionalReport)))
												.append(toolsFragment
														.queryAddresses(
																nameServerList
																		.get(l),
																resolver))
												.toString();

									status = (new StringBuilder(String
											.valueOf(status)))
											.append("&nbsp; ")
											.append("AUTHORITY: ")
											.append(nameServerList.size() - 1)
											.append(", ").toString();
									// ADDITIONAL is the count of " IN " in additionalReport, less
									// one.
									status = (new StringBuilder(String
											.valueOf(status)))
											.append("&nbsp; ")
											.append("ADDITIONAL: ")
											.append(AppHelper.countTokens(
													additionalReport, " IN ") - 1)
											.append("<br>").toString();
									String address = resolver.getAddress().toString();
									try {
										address = address.substring(1)
												.replace(':', '#');
									} catch (Exception ignored) {
									}
									status = (new StringBuilder(String
											.valueOf(status)))
											.append(";; SERVER: ")
											.append(address).toString();
									resultHtml = (new StringBuilder(String
											.valueOf(resultHtml)))
											.append(additionalReport)
											.toString();
									resultHtml = (new StringBuilder(String
											.valueOf(resultHtml))).append(status)
											.toString();
								}
							} else {

								String errorReport = toolsFragment
										.buildAnswerReport(status, host, resolver);
								resultHtml = (new StringBuilder(String
										.valueOf(resultHtml)))
										.append(errorReport).toString();
							}
						}
						if (type.contentEquals("NS")) {
							resultHtml = ";; QUESTION SECTION:<br>";
							resultHtml = (new StringBuilder(String
									.valueOf(resultHtml))).append(";")
									.append(host).append(".&nbsp;&nbsp;IN")
									.append("&nbsp;&nbsp;").append("NS")
									.append("<br>").toString();
							// AUTHORITY is always reported as 0 in this branch.
							org.xbill.DNS.Lookup lookup = new org.xbill.DNS.Lookup(host, org.xbill.DNS.Type.NS);
							lookup.setResolver(resolver);
							org.xbill.DNS.Record records[] = lookup.run();
							String status = (new StringBuilder("<br>;; STATUS: "))
									.append(lookup.getErrorString()).append(", ").toString();
							ArrayList<String> nameServerValues = new ArrayList<String>();
							if (records != null) {
								resultHtml = (new StringBuilder(String
										.valueOf(resultHtml)))
										.append("<br><b>;; ANSWER SECTION:<br>")
										.toString();
								status = (new StringBuilder(String
										.valueOf(status))).append("ANSWER: ")
										.append(records.length)
										.append(", &nbsp; AUTHORITY: 0,")
										.toString();
								for (int i = 0; i < records.length; i++) {
									org.xbill.DNS.NSRecord nsRecord = (org.xbill.DNS.NSRecord) records[i];
									resultHtml = (new StringBuilder(String
											.valueOf(resultHtml)))
											.append(host).append(" &nbsp; ")
											.append(nsRecord.getTTL())
											.append(" &nbsp; ").append("IN")
											.append(" &nbsp; ").append("NS")
											.append(" &nbsp; ")
											.append(nsRecord.getTarget().toString())
											.append("<br>").toString();
									nameServerValues.add(nsRecord.getTarget().toString());
								}

								resultHtml = (new StringBuilder(String
										.valueOf(resultHtml))).append("</b>")
										.toString();
								String additionalReport = "<br>;; ADDITIONAL SECTION:<br>";
								if (nameServerValues.size() > 0) {
									for (int j1 = 0; j1 < nameServerValues.size(); j1++)
										additionalReport = (new StringBuilder(
												String.valueOf(additionalReport)))
												.append(toolsFragment
														.queryAddresses(
																nameServerValues
																		.get(j1),
																resolver))
												.toString();

								}
								status = (new StringBuilder(String
										.valueOf(status))).append("&nbsp; ")
										.append("ADDITIONAL: ")
										.append(AppHelper.countTokens(
												additionalReport, " IN ") - 1)
										.append("<br>").toString();
								String address = resolver.getAddress().toString();
								try {
									address = address.substring(1).replace(
											':', '#');
								} catch (Exception ignored) {
								}
								status = (new StringBuilder(String
										.valueOf(status))).append(";; SERVER: ")
										.append(address).toString();
								resultHtml = (new StringBuilder(String
										.valueOf(resultHtml)))
										.append(additionalReport).toString();
								resultHtml = (new StringBuilder(String
										.valueOf(resultHtml))).append(status)
										.toString();
							} else {
								String errorReport = toolsFragment
										.buildAnswerReport(status, host, resolver);
								resultHtml = (new StringBuilder(String
										.valueOf(resultHtml)))
										.append(errorReport).toString();
							}
						}
						if (type.contentEquals("TXT")) {
							resultHtml = ";; QUESTION SECTION:<br>";
							resultHtml = (new StringBuilder(String
									.valueOf(resultHtml))).append(";")
									.append(host).append(".&nbsp;&nbsp;IN")
									.append("&nbsp;&nbsp;").append("TXT")
									.append("<br>").toString();
							org.xbill.DNS.Lookup lookup = new org.xbill.DNS.Lookup(host, org.xbill.DNS.Type.TXT);
							lookup.setResolver(resolver);
							org.xbill.DNS.Record records[] = lookup.run();
							String status = (new StringBuilder("<br>;; STATUS: "))
									.append(lookup.getErrorString()).append(", ").toString();
							if (records != null) {
								resultHtml = (new StringBuilder(String
										.valueOf(resultHtml)))
										.append("<br><b>;; ANSWER SECTION:<br>")
										.toString();
								for (int k = 0; k < records.length; k++) {
									org.xbill.DNS.TXTRecord record = (org.xbill.DNS.TXTRecord) records[k];
									String data = record.getStrings().toString();
									// Replaces the first and last characters with double quotes.
									// Data shorter than two characters throws, which ends the DNS
									// branch with the output built so far.
									data = (new StringBuilder("\""))
											.append(data.substring(1, data.length() - 1))
											.append("\"").toString();
									resultHtml = (new StringBuilder(String
											.valueOf(resultHtml)))
											.append(host).append(" &nbsp; ")
											.append(record.getTTL())
											.append(" &nbsp; ").append("IN")
											.append(" &nbsp; ").append("TXT")
											.append(" &nbsp; ").append(data)
											.append("<br>").toString();
								}

								resultHtml = (new StringBuilder(String
										.valueOf(resultHtml))).append("</b>")
										.toString();
								status = (new StringBuilder(String
										.valueOf(status))).append("ANSWER: ")
										.append(records.length).append(", ")
										.toString();
								String report = toolsFragment
										.buildAuthorityReport(host, resolver, status, 0);
								if (report.contentEquals(""))
									for (int i1 = 0; i1 < 10; i1++)
										if (report.contentEquals(""))
											report = toolsFragment
													.buildAuthorityReport(host,
															resolver, status, i1 + 2);

								resultHtml = (new StringBuilder(String
										.valueOf(resultHtml)))
										.append(report).toString();
							} else {
								String errorReport = toolsFragment
										.buildAnswerReport(status, host, resolver);
								resultHtml = (new StringBuilder(String
										.valueOf(resultHtml)))
										.append(errorReport).toString();
							}
						}
					} catch (Exception ignored) {
					}
				}
				if (toolsFragment.selectedTool == 2) {
					// The vendor table is loaded once and kept in AppGlobals for later lookups.
					if (AppGlobals.vendorMap == null)
						AppGlobals.vendorMap = AppHelper
								.loadVendorMap(toolsFragment.activity);
					String macAddress = toolsFragment.hostInput.getText()
							.toString();
					// Separators are stripped, and the first six characters, upper-cased, form the
					// vendorMap key; "00:1a:2b:33:44:55" gives "001A2B". Input shorter than six
					// characters, or a prefix not in the table, throws and shows the unknown result.
					macAddress = macAddress.replaceAll(":|-", "");
					try {
						String manufacturer = AppGlobals.vendorMap
								.get(macAddress.toUpperCase(Locale.US)
										.subSequence(0, 6)).toString();
						resultHtml = (new StringBuilder("<b>"))
								.append(toolsFragment.activity
										.getString(R.string.manufacturer))
								.append(":</b><br><br>").toString();
						resultHtml = (new StringBuilder(String
								.valueOf(resultHtml))).append(manufacturer)
								.toString();
					} catch (Exception ignored) {
						resultHtml = (new StringBuilder("<b>"))
								.append(toolsFragment.activity
										.getString(R.string.result))
								.append(":</b><br><br>").toString();
						resultHtml = (new StringBuilder(String
								.valueOf(resultHtml)))
								.append(toolsFragment.activity
										.getString(R.string.unknown)).toString();
					}
				}
				if (toolsFragment.selectedTool == 3) {
					resultHtml = (new StringBuilder("<b>"))
							.append(toolsFragment.activity
									.getString(R.string.external_ip_address))
							.append(":</b><br><br>").toString();
					String publicIp = toolsFragment.fetchPublicIp();
					resultHtml = (new StringBuilder(String.valueOf(resultHtml)))
							.append(publicIp).toString();
				}
			}
		} catch (Exception ignored) {
		}
		return null;
	}

  final ToolsFragment toolsFragment;
  String resultHtml = "";
}
