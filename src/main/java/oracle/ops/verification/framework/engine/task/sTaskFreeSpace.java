package oracle.ops.verification.framework.engine.task;

import java.util.NoSuchElementException;
import java.util.StringTokenizer;

import oracle.cluster.verification.StorageSize;
import oracle.cluster.verification.StorageUnit;
import oracle.ops.mgmt.trace.Trace;

/**
 * Commands of the type
 * /bin/df -k are executed on the Solaris platform. The task is used for both
 * container-level task and a node-level task.
 */

public class sTaskFreeSpace
{
  /** Fields of aggregate data returned by the command:
   *       [-k]  The size of a block is 1 Kbyte.
   *  Example usage:
   *  # /bin/df -k /dev/rdsk/c0t0d0s6
   *  Filesystem            kbytes     used    avail capacity  Mounted on
   *  /dev/rdsk/c0t0d0s6  13367830 6826148  6186613    53%    /usr
   */
  public static final int    fileSystem             = 0;    // Device name
  /**
   * Indices 2 to 6 are one past their df -k column (see getData). diskType is the file system type
   * taken from the df -n line.
   */
  public static final int    diskType               = 1;
  public static final int    diskSpace              = 2;    // kbytes
  public static final int    usedSpace              = 3;
  public static final int    freeSpace              = 4;    // avail
  public static final int    percntUse              = 5;
  public static final int    mountPoint             = 6;

  private static String      cmdPrefix              = "/bin/df -k ";
  private static String      cmdSuffix              = " \\| grep -v Filesystem \\&\\& "+
                                                         "df -n ";
  private TaskFreeSpace 		 m_freeTask;
  private TaskContainerFreeSpace m_conTask;

  /** Class constructor.
  *   @param genTask the Free Space task which utilizes this helper class
  */
  public sTaskFreeSpace(TaskFreeSpace genTask)
  {
    m_freeTask = genTask;
  }

  /** an alternate class constructor.
  *   @param genTask the Container Free Space task which utilizes this helper class
  */
  public sTaskFreeSpace(TaskContainerFreeSpace genTask)
  {
    m_conTask = genTask;
  }

  /**
  * an alternate class constructor without parameters.
  */
  public sTaskFreeSpace()
  { }

  /** Returns the command to be executed
  */
  public String getCommand(String location)
  {
    // For example, "/u01" gives "/bin/df -k /u01 \| grep -v Filesystem \&\& df -n /u01". The
    // output is the df -k data line without its header, then the df -n line, whose type follows
    // the last ':'.
    return cmdPrefix + location + cmdSuffix + location;
  }

  /** Returns true if the command results do not produce the expected output
   */
  private boolean checkError(String str)
  {
    // Matches the df message for a location that does not exist or is not mounted.
    int noSuchDev = str.indexOf("not a block device, directory or mounted resource");
    if(noSuchDev != -1)
      return true;
    else
      return false;
  }

  /** Examines the aggregate data to extract the portion needed
  *   by the caller.
  */
  public String getData(String cmdoutput, int dataRequested)
  {
    String unknown = "UNKNOWN";
    String zero = "0";
    String returnData = unknown;
    StringTokenizer st = new StringTokenizer(cmdoutput, "\n");
    StringTokenizer dl;
    String strToken;
    String outputLine;

    if(Trace.isLevelEnabled(5))
    {
      Trace.out("\nLine(s): " + cmdoutput +
                "\ndataReqested: " + dataRequested +
                "\nnumber of line tokens: " + st.countTokens() + "\n");
    }

    switch (dataRequested)
    {
      case (fileSystem):
      case (percntUse):
      case (mountPoint):
        // These text fields are still extracted below; UNKNOWN is only their fallback. Size fields
        // fall back to "0".
        returnData = unknown;
        break;
      case (diskType):  // expect name : results from command
        try
        {
          // Only the last line, the df -n output, is read. Empty output throws and returns
          // UNKNOWN.
          do {
            outputLine = st.nextToken();     // ignore "/bin/df -k" output
          } while (st.countTokens() != 0);   // only process last line
          if(checkError(outputLine))
            return returnData;                  // Did cmd produce error data?
          // With no ':' the whole trimmed line is returned.
          returnData = outputLine.substring((outputLine.lastIndexOf(':') + 1)).trim();
          strToken = returnData.indexOf("</CV_VAL>") == -1 ? null : "</CV_VAL>";
          if(strToken != null)
          {
            returnData = returnData.substring(0,returnData.indexOf(strToken));
          }
          return returnData;
        }
        catch (NoSuchElementException nse)
        {
          return returnData;
        }
      default: // set returnData to zero for the size fields and any other value
        returnData = zero;
        break;
    }

    try
    {
      // After grep removes the header, the first line is the df -k data line.
      outputLine = st.nextToken();
    }
    catch (NoSuchElementException nse)
    {
      if(Trace.isLevelEnabled(5))
      {
        Trace.out("NOSUCHELEMENTEXCEPTION: cannot get line tokens from: '" +
                   cmdoutput + "'\nReturning: " + returnData + "\n");
      }
      return returnData;
    }
    // Output of more than two lines is not parsed and yields the fallback value.
    if(st.countTokens() > 1) // only process two lines of data
    {
      if(Trace.isLevelEnabled(5))
      {
        Trace.out("\nReturning: " + returnData + "\n");
      }
      return returnData;
    }
    if(checkError(outputLine))
    {
      if(Trace.isLevelEnabled(5))
      {
        Trace.out("\nReturning: " + returnData + "\n");
      }
      return returnData;
    }
    // Shift to the df -k column: diskSpace 2 reads column 1, freeSpace 4 reads column 3,
    // mountPoint 6 reads column 5. fileSystem 0 needs no shift.
    if(dataRequested != fileSystem)
      dataRequested -= 1;
    try
    {
      // Runs of spaces count as one delimiter. With the sample line above, freeSpace yields
      // "6186613" and percntUse yields "53%".
      dl = new StringTokenizer(outputLine, " ");  // get NEXT token's data
      returnData = dl.nextToken();
      for (int i = 0; i < dataRequested; i++)
        returnData = dl.nextToken();
      // Get rid of end tag in string being returned, if present.
      strToken = returnData.indexOf("</CV_VAL>") == -1 ? null : "</CV_VAL>";
      if(strToken != null)
      {
        returnData = returnData.substring(0,returnData.indexOf(strToken));
      }
    }
    catch (NoSuchElementException nse)
    {
      if(Trace.isLevelEnabled(5))
      {
        Trace.out("NOSUCHELEMENTEXCEPTION: could not get second line " +
                   "\nReturning: " + returnData + "\n");
      }
      return returnData;
    }
    // Adding 1 restores the requested constant. Only the three size fields are converted from KB
    // to MB, returned as a double string.
    switch(dataRequested + 1)  // when we are asked for KBytes
    {
      case (diskSpace):
      case (usedSpace):
      case (freeSpace):
        StorageSize ssFS = new StorageSize(Double.parseDouble(returnData), StorageUnit.KBYTE);
        double dblFS = ssFS.sizeIn(StorageUnit.MBYTE);
        returnData = Double.toString(dblFS);
        break;
    }

    if(Trace.isLevelEnabled(5))
    {
      Trace.out("\nReturning: " + returnData + "\n");
    }
    return returnData;
  }
}
