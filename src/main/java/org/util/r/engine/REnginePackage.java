/*
 * Runs one Rserve session. startREngine checks the port, launches Rscript with the caller's
 * environment, tails the log into the model, waits for Rscript to exit and then connects.
 * getREngine hands out the connection, and stopREngine or a JVM shutdown hook ends the session.
 * The connection, tailer and hook are guarded by the instance lock. The connection is also
 * volatile, so getREngine can read it without locking.
 */
package org.util.r.engine;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.lang.ProcessBuilder.Redirect;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.apache.commons.io.input.Tailer;
import org.apache.commons.io.input.TailerListenerAdapter;
import org.apache.commons.lang3.SystemUtils;
import org.rosuda.REngine.REngine;
import org.rosuda.REngine.Rserve.RConnection;
import org.rosuda.REngine.Rserve.RserveException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * R through Rserve on loopback, started by the environment's Rscript (R_HOME/bin, else the PATH);
 * what R prints goes to the log file and on to an {@link OutputStreamModel}.
 */
public class REnginePackage {

	private static final Logger logger = LoggerFactory.getLogger(REnginePackage.class);

	private final File logFile;
	private volatile RConnection rConnection;
	private Tailer tailer;
	private Thread shutdownHook;

	public REnginePackage(File logFile) {
		this.logFile = logFile;
	}

	/**
	 * The connected engine; IllegalStateException when R is not running.
	 */
	public REngine getREngine() {
		// Reads the volatile field once, so the null check and the return see the same connection.
		RConnection connection = rConnection;
		if (connection == null || !connection.isConnected())
			throw new IllegalStateException("R is not running: it did not start or it was stopped (see R.log)");
		return connection;
	}

	public synchronized void startREngine(Map<String, String> environment, int port, OutputStreamModel outputStreamModel)
			throws IOException, InterruptedException, RserveException {
		// A second start without a stop is refused, because one instance owns one connection.
		if (rConnection != null)
			throw new IllegalStateException("R is already running");
		ProcessBuilder processBuilder = new ProcessBuilder(getRscript(environment).getPath(), "-e",
				String.format("Rserve::Rserve(args='--no-save --RS-port %d')", port));
		// Briefly binding a loopback socket tests that the port is free; the socket is closed at
		// once so Rserve can bind it.
		try (ServerSocket serverSocket = new ServerSocket(port, 1, InetAddress.getLoopbackAddress())) {
		} catch (IOException e) {
			throw new IOException("The port " + port + " of R is in use (system property r.port chooses another)", e);
		}
		// Clearing first makes the child see exactly the given environment, the same map that was
		// used to locate Rscript.
		processBuilder.environment().clear();
		processBuilder.environment().putAll(environment);
		// Output and errors both go to the log file, replacing its contents, and the tailer reads
		// them back.
		processBuilder.redirectErrorStream(true).redirectOutput(Redirect.to(logFile));
		logger.info("Starting Rserve: {}", processBuilder.command());
		Process process = processBuilder.start();
		tailer = Tailer.builder().setFile(logFile).setDelayDuration(Duration.ofMillis(200))
				.setTailerListener(new TailerListenerAdapter() {
					@Override
					public void handle(String line) {
						outputStreamModel.append(line + "\n");
					}
				}).get();
		// The code expects Rscript to return while Rserve keeps running; a wait longer than two
		// minutes kills the process and is reported.
		if (!process.waitFor(2, TimeUnit.MINUTES)) {
			process.destroy();
			throw new IOException("Rscript did not start Rserve within 2 minutes");
		}
		if (process.exitValue() != 0)
			throw new IOException("Rscript failed with exit code " + process.exitValue() + " (see R.log)");
		RConnection connection = null;
		// Tries up to 40 connections 250 ms apart, about 10 seconds in all, and rethrows the last
		// failure.
		for (int attempt = 1; connection == null; attempt++) {
			try {
				connection = new RConnection(InetAddress.getLoopbackAddress().getHostAddress(), port);
			} catch (RserveException e) {
				if (attempt == 40)
					throw e;
				Thread.sleep(250);
			}
		}
		rConnection = connection;
		// The hook stops R if the JVM exits without stopREngine being called.
		shutdownHook = new Thread(() -> stopREngine(outputStreamModel));
		Runtime.getRuntime().addShutdownHook(shutdownHook);
		logger.info("Connected to Rserve on port {}", port);
	}

	/**
	 * Shuts Rserve down; does nothing when R is not running.
	 */
	public synchronized void stopREngine(OutputStreamModel outputStreamModel) {
		if (rConnection != null) {
			try {
				rConnection.shutdown();
				outputStreamModel.append("Rserve stopped\n");
				logger.info("Rserve stopped");
			} catch (RserveException e) {
				logger.error("Stopping Rserve failed", e);
			}
			rConnection.close();
			rConnection = null;
			// A hook cannot be removed while the JVM is running it, so removal is skipped when
			// stop is called from the hook itself.
			if (shutdownHook != null && Thread.currentThread() != shutdownHook)
				Runtime.getRuntime().removeShutdownHook(shutdownHook);
		}
		// The tailer is closed even without a connection, for example after a start that failed
		// once the tailer existed.
		if (tailer != null) {
			tailer.close();
			tailer = null;
		}
	}

	private static File getRscript(Map<String, String> environment) throws FileNotFoundException {
		String rscript = SystemUtils.IS_OS_WINDOWS ? "Rscript.exe" : "Rscript";
		String rHome = environment.get("R_HOME");
		// A set R_HOME is final: a missing executable there fails instead of falling back to the
		// PATH.
		if (rHome != null) {
			File file = new File(new File(rHome, "bin"), rscript);
			if (file.canExecute())
				return file;
			throw new FileNotFoundException("R_HOME (" + rHome + ") holds no bin/" + rscript);
		}
		String path = environment.get("PATH");
		if (path != null)
			for (String directory : path.split(File.pathSeparator)) {
				File file = new File(directory, rscript);
				if (file.canExecute())
					return file;
			}
		throw new FileNotFoundException(rscript + " is neither in R_HOME/bin nor on the PATH: is R installed?");
	}
}
