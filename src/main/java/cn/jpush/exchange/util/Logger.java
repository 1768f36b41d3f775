/*
 * Wraps android.util.Log behind a global switch and a minimum level, unmasks its tag, separator
 * and date pattern once at class load, and keeps a pending list of log lines that flush detaches.
 * The double-letter methods (vv, dd, ii, ww, ee) log only when ExchangeInterface.b is true and
 * their fixed Android priority, 2 for verbose up to 6 for error, reaches ExchangeInterface.a_3.
 * deleteExpiredLogFiles scans the directory named by h.a and deletes the files that g.a reports
 * on.
 */
package cn.jpush.exchange.util;

import android.util.Log;

import cn.jpush.exchange.api.ExchangeInterface;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class Logger {
  /**
   * Decides in flush whether the detached list is passed to a new m or dropped; the static block
   * starts it as false.
   */
  private static boolean fileLogging;
  private static final SimpleDateFormat dateFormat;
  private static boolean flushing;
  /**
   * Index 0 is the Android log tag, 1 goes between the caller's tag and message, 2 tags cleanup
   * errors and 3 is the date pattern.
   */
  static final String[] strings;
  static ArrayList<String> pendingLogs;

  static
  {
    // Must run before the next line, since dateFormat is built from strings[3].
    strings = new String[] { unmask(""), unmask(""), unmask(""), unmask("") };
    dateFormat = new SimpleDateFormat(strings[3]);
    pendingLogs = new ArrayList<>();
    fileLogging = false;
    flushing = false;
  }

  // Strings are stored XOR-masked with a five-value key and unmasked on class load
  private static String unmask(String masked)
  {
    char[] chars = masked.toCharArray();
    // The key repeats every five chars, so index 7 gives 7 % 5 = 2 and is XORed with 107; applying
    // the same XOR again restores the input.
    for (int i = 0; i < chars.length; i++)
    {
      int key;
      switch (i % 5)
      {
      case 0:
        key = 39;
        break;
      case 1:
        key = 56;
        break;
      case 2:
        key = 107;
        break;
      case 3:
        key = 26;
        break;
      default:
        key = 6;
        break;
      }
      chars[i] = (char) (key ^ chars[i]);
    }
    return new String(chars).intern();
  }

  private static boolean isLevelEnabled(int level)
  {
    // Levels are Android priorities, so with a threshold of 4, ii (4), ww (5) and ee (6) log while
    // vv (2) and dd (3) stay silent.
    return level >= ExchangeInterface.a_3;
  }

  // Deletes log files whose date part in the file name marks them as expired
  static void deleteExpiredLogFiles()
  {
    try
    {
      File logDir = new File(h.a);
      if (logDir.exists())
      {
        // The date part starts at index 16 and is as long as g.a, so a g.a of length 8 gives
        // indices 16 to 23.
        int dateEnd = g.a.length() + 16;
        // listFiles returns null when the path is not a readable directory; that exception, like
        // one from a name shorter than dateEnd, ends the whole scan through the catch.
        for (File logFile : logDir.listFiles())
        {
          if (g.a(g.a(logFile.getName().substring(16, dateEnd)), 2))
          {
            logFile.delete();
          }
        }
      }
    }
    catch (Exception ex)
    {
      e(strings[2], ex.getMessage());
    }
  }

  public static void d(String tag, String msg)
  {
  }

  public static void d(String tag, String msg, Throwable tr)
  {
  }

  public static void dd(String tag, String msg)
  {
    if (ExchangeInterface.b && isLevelEnabled(3))
      Log.d(strings[0], tag + strings[1] + msg);
  }

  public static void dd(String tag, String msg, Throwable tr)
  {
    if (ExchangeInterface.b && isLevelEnabled(3))
      Log.d(strings[0], tag + strings[1] + msg, tr);
  }

  public static void e(String tag, String msg)
  {
  }

  public static void e(String tag, String msg, Throwable tr)
  {
  }

  public static void ee(String tag, String msg)
  {
    if (ExchangeInterface.b && isLevelEnabled(6))
      Log.e(strings[0], tag + strings[1] + msg);
  }

  public static void ee(String tag, String msg, Throwable tr)
  {
    if (ExchangeInterface.b && isLevelEnabled(6))
      Log.e(strings[0], tag + strings[1] + msg, tr);
  }

  public static void flush()
  {
    flushing = true;
    // The list is swapped before any writer starts, so lines added later go to the fresh list.
    ArrayList<String> localArrayList = pendingLogs;
    pendingLogs = new ArrayList<>();
    if (fileLogging)
      new m(localArrayList).start();
    flushing = false;
  }

  public static void i(String tag, String msg)
  {
  }

  public static void i(String tag, String msg, Throwable tr)
  {
  }

  public static void ii(String tag, String msg)
  {
    if (ExchangeInterface.b && isLevelEnabled(4))
      Log.i(strings[0], tag + strings[1] + msg);
  }

  public static void ii(String tag, String msg, Throwable tr)
  {
    if (ExchangeInterface.b && isLevelEnabled(4))
      Log.i(strings[0], tag + strings[1] + msg, tr);
  }

  public static void v(String tag, String msg)
  {
  }

  public static void v(String tag, String msg, Throwable tr)
  {
  }

  public static void vv(String tag, String msg)
  {
    if (ExchangeInterface.b && isLevelEnabled(2))
      Log.v(strings[0], tag + strings[1] + msg);
  }

  public static void vv(String tag, String msg, Throwable tr)
  {
    if (ExchangeInterface.b && isLevelEnabled(2))
      Log.v(strings[0], tag + strings[1] + msg, tr);
  }

  public static void w(String tag, String msg)
  {
  }

  public static void w(String tag, String msg, Throwable tr)
  {
  }

  public static void ww(String tag, String msg)
  {
    if (ExchangeInterface.b && isLevelEnabled(5))
      Log.w(strings[0], tag + strings[1] + msg);
  }

  public static void ww(String tag, String msg, Throwable tr)
  {
    if (ExchangeInterface.b && isLevelEnabled(5))
      Log.w(strings[0], tag + strings[1] + msg, tr);
  }
}
