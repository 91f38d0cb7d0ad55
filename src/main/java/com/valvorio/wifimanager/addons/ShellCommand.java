package com.valvorio.wifimanager.addons;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;

/**
 * Runs a command with its arguments exactly as given (no shell re-quoting) and collects its
 * standard output, with standard error merged in.
 */
public final class ShellCommand {

    private ShellCommand() {
    }

    /**
     * Blocks until the command ends. Returns its stdout lines, or null when it cannot be started
     * or read; an interrupt destroys the process and also gives null.
     */
    public static ArrayList<String> run(String[] argv) {
        Process process = null;
        try {
            process = new ProcessBuilder(argv).redirectErrorStream(true).start();
            process.getOutputStream().close();
            ArrayList<String> lines = new ArrayList<String>();
            BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            try {
                String line;
                while ((line = reader.readLine()) != null) lines.add(line);
            } finally {
                reader.close();
            }
            process.waitFor();
            return lines;
        } catch (Exception e) {
            return null;
        } finally {
            if (process != null) process.destroy();
        }
    }
}
