/*
 * Runs one network tool per execution off the UI thread and leaves the output as an HTML string.
 * onPreExecute marks the fragment busy, doInBackground reads the fragment's inputs and fills
 * resultHtml according to selectedTool, and onPostExecute posts a ToolsResultUpdater, which clears
 * busy and pending and shows the text. The DNS tool uses dnsjava's Lookup and SimpleResolver to
 * build a report with question, answer, authority, additional and status sections, and hands the
 * authority, address and no-answer parts to ToolsFragment helpers. Exceptions inside a run are
 * swallowed, so a failure leaves resultHtml as far as it had been built.
 */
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

	/**
	 * Runs on the UI thread before doInBackground, so ToolsButtonListener ignores further clicks
	 * until ToolsResultUpdater clears busy.
	 */
	protected void onPreExecute() {
		toolsFragment.busy = true;
	}

	/**
	 * result is always null and is not read; the updater takes everything it shows from this
	 * task's resultHtml.
	 */
	protected void publishResult(Void result) {
		toolsFragment.activity.runOnUiThread(new ToolsResultUpdater(this));
	}

	/**
	 * Without pending set, no branch runs and resultHtml stays empty, so the updater only hides
	 * the loading bar.
	 */
	protected Void runLookup(Void... params) {
		try {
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
						resultHtml = "<b>" + toolsFragment.activity.getString(R.string.result)
								+ ":</b><br><br>";
						for (String line : lines)
							resultHtml += line + "<br>";
					}
				}
				// The DNS tool reads the record type from recordTypeSpinner, which
				// ToolsSpinnerListener creates only after tool 1 has been chosen.
				if (toolsFragment.selectedTool == 1) {
					try {
						String host = toolsFragment.hostInput.getText()
								.toString();
						String type = toolsFragment.recordTypeSpinner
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
						// A and AAAA share one branch. Only the record type passed to Lookup and
						// the header differ.
						if (type.contentEquals("A")
								|| type.contentEquals("AAAA")) {
							resultHtml = ";; QUESTION SECTION:<br>";
							resultHtml += ";" + host + ".&nbsp;&nbsp;IN"
									+ "&nbsp;&nbsp;" + "A" + "<br>";
							// For AAAA, the question header built above is replaced.
							org.xbill.DNS.Lookup lookup = new org.xbill.DNS.Lookup(host, org.xbill.DNS.Type.A);
							if (type.contentEquals("AAAA")) {
								lookup = new org.xbill.DNS.Lookup(host, org.xbill.DNS.Type.AAAA);
								resultHtml = ";; QUESTION SECTION:<br>";
								resultHtml += ";" + host + ".&nbsp;&nbsp;IN"
										+ "&nbsp;&nbsp;" + "AAAA" + "<br>";
							}
							lookup.setResolver(resolver);
							// run() returns null when no records are found or the lookup fails.
							// getErrorString supplies the text for the STATUS line in both cases.
							org.xbill.DNS.Record records[] = lookup.run();
							String status = "<br>;; STATUS: " + lookup.getErrorString() + ", ";
							if (records != null) {
								resultHtml += "<br><b>;; ANSWER SECTION:<br>";
								if (type.contentEquals("A")) {
									for (int x = 0; x < records.length; x++) {
										// Each answer is cast to the class of the requested type.
										// A record of another class throws, and the outer catch
										// ends the DNS run with the text built so far.
										org.xbill.DNS.ARecord record = (org.xbill.DNS.ARecord) records[x];
										resultHtml += host + " &nbsp; " + record.getTTL() + " &nbsp; "
												+ "IN" + " &nbsp; " + "A" + " &nbsp; "
												+ record.getAddress().getHostAddress() + "<br>";
									}
								}
								if (type.contentEquals("AAAA")) {
									for (int y = 0; y < records.length; y++) {
										org.xbill.DNS.AAAARecord record = (org.xbill.DNS.AAAARecord) records[y];
										resultHtml += host + " &nbsp; " + record.getTTL() + " &nbsp; "
												+ "IN" + " &nbsp; " + "AAAA" + " &nbsp; "
												+ record.getAddress().getHostAddress() + "<br>";
									}
								}
								resultHtml += "</b>";
								status += "ANSWER: " + records.length + ", ";
								// buildAuthorityReport is tried with index 0 and then, while it
								// keeps returning "", with 2 through 11; the first non-empty
								// report is used. For example, if 0 and 2 give "" and 3 gives
								// text, indexes 4 to 11 are skipped. If every call returns "",
								// nothing is appended.
								String report = toolsFragment
										.buildAuthorityReport(host, resolver, status, 0);
								if (report.contentEquals(""))
									for (int j = 0; j < 10; j++)
										if (report.contentEquals(""))
											report = toolsFragment
													.buildAuthorityReport(host,
															resolver, status, j + 2);

								resultHtml += report;
							} else {
								// With no records, everything after the question header comes from
								// buildAnswerReport, given the status text built so far.
								String errorReport = toolsFragment
										.buildAnswerReport(status, host, resolver);
								resultHtml += errorReport;
							}
						}
						if (type.contentEquals("MX")) {
							resultHtml = ";; QUESTION SECTION:<br>";
							resultHtml += ";" + host + ".&nbsp;&nbsp;IN"
									+ "&nbsp;&nbsp;" + "MX" + "<br>";
							org.xbill.DNS.Lookup lookup = new org.xbill.DNS.Lookup(host, org.xbill.DNS.Type.MX);
							lookup.setResolver(resolver);
							org.xbill.DNS.Record records[] = lookup.run();
							String status = "<br>;; STATUS: " + lookup.getErrorString() + ", ";
							ArrayList<String> nameServerList = new ArrayList<String>();
							if (records != null) {
								resultHtml += "<br><b>;; ANSWER SECTION:<br>";
								for (int m = 0; m < records.length; m++) {
									org.xbill.DNS.MXRecord mxRecord = (org.xbill.DNS.MXRecord) records[m];
									resultHtml += host + " &nbsp; " + mxRecord.getTTL() + " &nbsp; "
											+ "IN" + " &nbsp; " + "MX" + " &nbsp; "
											+ mxRecord.getTarget().toString() + "<br>";
									// The MX targets are kept so that queryAddresses can list
									// their addresses in the additional section.
									nameServerList.add(mxRecord.getTarget().toString());
								}
								status += "ANSWER: " + records.length + ", ";
								resultHtml += "</b>";
								String additionalReport = "<br>;; ADDITIONAL SECTION:<br>";
								if (nameServerList.size() > 0) {
									for (int k = 0; k < nameServerList.size(); k++)
										additionalReport += toolsFragment
												.queryAddresses(nameServerList.get(k), resolver);

								}
								// The list is reused for the name servers. Its last entry is
								// appended as the authority text, and each earlier entry is
								// resolved into the additional section, so AUTHORITY reports size
								// minus one; 3 entries give AUTHORITY: 2.
								nameServerList = toolsFragment.queryNameServers(
										host, resolver);
								int l;
								// An empty name-server list means neither the additional section
								// nor the status line is appended.
								if (nameServerList.size() > 0) {

									resultHtml += "<br>;; AUTHORITY SECTION:<br>";

									resultHtml += nameServerList.get(nameServerList.size() - 1);

									for (l = 0; l < nameServerList.size() - 1; l++)
										additionalReport += toolsFragment
												.queryAddresses(nameServerList.get(l), resolver);

									status += "&nbsp; " + "AUTHORITY: "
											+ (nameServerList.size() - 1) + ", ";
									status += "&nbsp; " + "ADDITIONAL: "
											+ (AppHelper.countTokens(additionalReport, " IN ") - 1)
											+ "<br>";
									String address = resolver.getAddress().toString();
									try {
										address = address.substring(1)
												.replace(':', '#');
									} catch (Exception ignored) {
									}
									status += ";; SERVER: " + address;
									resultHtml += additionalReport;
									resultHtml += status;
								}
							} else {

								String errorReport = toolsFragment
										.buildAnswerReport(status, host, resolver);
								resultHtml += errorReport;
							}
						}
						// Each NS target is listed in the answer section and resolved into the
						// additional section. Unlike the MX branch, this one makes no
						// queryNameServers call.
						if (type.contentEquals("NS")) {
							resultHtml = ";; QUESTION SECTION:<br>";
							resultHtml += ";" + host + ".&nbsp;&nbsp;IN"
									+ "&nbsp;&nbsp;" + "NS" + "<br>";
							// AUTHORITY is always reported as 0 in this branch.
							org.xbill.DNS.Lookup lookup = new org.xbill.DNS.Lookup(host, org.xbill.DNS.Type.NS);
							lookup.setResolver(resolver);
							org.xbill.DNS.Record records[] = lookup.run();
							String status = "<br>;; STATUS: " + lookup.getErrorString() + ", ";
							ArrayList<String> nameServerValues = new ArrayList<String>();
							if (records != null) {
								resultHtml += "<br><b>;; ANSWER SECTION:<br>";
								status += "ANSWER: " + records.length + ", &nbsp; AUTHORITY: 0,";
								for (int i = 0; i < records.length; i++) {
									org.xbill.DNS.NSRecord nsRecord = (org.xbill.DNS.NSRecord) records[i];
									resultHtml += host + " &nbsp; " + nsRecord.getTTL() + " &nbsp; "
											+ "IN" + " &nbsp; " + "NS" + " &nbsp; "
											+ nsRecord.getTarget().toString() + "<br>";
									nameServerValues.add(nsRecord.getTarget().toString());
								}

								resultHtml += "</b>";
								String additionalReport = "<br>;; ADDITIONAL SECTION:<br>";
								if (nameServerValues.size() > 0) {
									for (int j1 = 0; j1 < nameServerValues.size(); j1++)
										additionalReport += toolsFragment
												.queryAddresses(nameServerValues.get(j1), resolver);

								}
								status += "&nbsp; " + "ADDITIONAL: "
										+ (AppHelper.countTokens(additionalReport, " IN ") - 1)
										+ "<br>";
								String address = resolver.getAddress().toString();
								try {
									address = address.substring(1).replace(
											':', '#');
								} catch (Exception ignored) {
								}
								status += ";; SERVER: " + address;
								resultHtml += additionalReport;
								resultHtml += status;
							} else {
								String errorReport = toolsFragment
										.buildAnswerReport(status, host, resolver);
								resultHtml += errorReport;
							}
						}
						if (type.contentEquals("TXT")) {
							resultHtml = ";; QUESTION SECTION:<br>";
							resultHtml += ";" + host + ".&nbsp;&nbsp;IN"
									+ "&nbsp;&nbsp;" + "TXT" + "<br>";
							org.xbill.DNS.Lookup lookup = new org.xbill.DNS.Lookup(host, org.xbill.DNS.Type.TXT);
							lookup.setResolver(resolver);
							org.xbill.DNS.Record records[] = lookup.run();
							String status = "<br>;; STATUS: " + lookup.getErrorString() + ", ";
							if (records != null) {
								resultHtml += "<br><b>;; ANSWER SECTION:<br>";
								for (int k = 0; k < records.length; k++) {
									org.xbill.DNS.TXTRecord record = (org.xbill.DNS.TXTRecord) records[k];
									// getStrings() gives a List whose text is bracketed, as in
									// "[abc, def]". Stripping the first and last characters and
									// adding quotes gives "\"abc, def\"", so several strings share
									// one pair of quotes.
									String data = record.getStrings().toString();
									data = "\"" + data.substring(1, data.length() - 1) + "\"";
									resultHtml += host + " &nbsp; " + record.getTTL() + " &nbsp; "
											+ "IN" + " &nbsp; " + "TXT" + " &nbsp; " + data + "<br>";
								}

								resultHtml += "</b>";
								status += "ANSWER: " + records.length + ", ";
								// Same retry over authority-report indexes as in the A/AAAA
								// branch.
								String report = toolsFragment
										.buildAuthorityReport(host, resolver, status, 0);
								if (report.contentEquals(""))
									for (int i1 = 0; i1 < 10; i1++)
										if (report.contentEquals(""))
											report = toolsFragment
													.buildAuthorityReport(host,
															resolver, status, i1 + 2);

								resultHtml += report;
							} else {
								String errorReport = toolsFragment
										.buildAnswerReport(status, host, resolver);
								resultHtml += errorReport;
							}
						}
					} catch (Exception ignored) {
					}
				}
				if (toolsFragment.selectedTool == 2) {
					// The vendor table is loaded on first use and then kept in
					// AppGlobals.vendorMap for later runs.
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
						resultHtml = "<b>" + toolsFragment.activity.getString(R.string.manufacturer)
								+ ":</b><br><br>";
						resultHtml += manufacturer;
					} catch (Exception ignored) {
						resultHtml = "<b>" + toolsFragment.activity.getString(R.string.result)
								+ ":</b><br><br>";
						resultHtml += toolsFragment.activity.getString(R.string.unknown);
					}
				}
				// The external-IP tool needs no input. fetchPublicIp's text is appended unchanged
				// after the header.
				if (toolsFragment.selectedTool == 3) {
					resultHtml = "<b>"
							+ toolsFragment.activity.getString(R.string.external_ip_address)
							+ ":</b><br><br>";
					String publicIp = toolsFragment.fetchPublicIp();
					resultHtml += publicIp;
				}
			}
		} catch (Exception ignored) {
		}
		// Always null; the outcome reaches the UI only through resultHtml.
		return null;
	}

  final ToolsFragment toolsFragment;
  /**
   * Written on the background thread and read by ToolsResultUpdater on the UI thread after
   * onPostExecute.
   */
  String resultHtml = "";
}
