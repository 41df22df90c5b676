/*
 * Accepts a file name only if it starts with the prefix plus a dot: prefix "log" accepts "log.1"
 * but not "log" or "logs.1".
 */
package io.files;

import java.io.File;
import java.io.FilenameFilter;

public final class PrefixFilenameFilter implements FilenameFilter {
  public final String prefix;

  public PrefixFilenameFilter(String prefix) {
    this.prefix = prefix;
  }

  @Override public final boolean accept(File file, String s) {
    return s.startsWith(this.prefix + ".");
  }
}
