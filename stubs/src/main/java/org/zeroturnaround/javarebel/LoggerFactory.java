// Stand-in for the host agent's logger: prints each line to standard output.
package org.zeroturnaround.javarebel;

public class LoggerFactory {
  private final String prefix;

  private LoggerFactory(String prefix) {
    this.prefix = prefix;
  }

  public static LoggerFactory getInstance() {
    return new LoggerFactory("Host");
  }

  public LoggerFactory productPrefix(String prefix) {
    return new LoggerFactory(prefix);
  }

  public void log(String message) {
    System.out.println("[" + prefix + "] " + message);
  }
}
