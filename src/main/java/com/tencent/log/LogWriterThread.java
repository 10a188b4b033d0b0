/*
 * Endless loop that blocks on the shared pending-log queue and writes each line taken; an
 * interrupt is printed and looping continues.
 */
package com.tencent.log;

final class LogWriterThread extends Thread {
	@Override
    public final void run() {
	    while (true) {
	        try {
	            String log = LogManager.pendingLogs.take();
	            if (log != null) {
	            	LogManager.writeLine(log);
	            }
	        }  catch (InterruptedException e) {
	        	System.out.println("write log file error." + e);
			}
	    }
    }
}
