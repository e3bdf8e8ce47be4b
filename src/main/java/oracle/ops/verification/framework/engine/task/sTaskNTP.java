package oracle.ops.verification.framework.engine.task;

import java.util.ArrayList;
import java.util.List;

import oracle.ops.mgmt.trace.Trace;
import oracle.ops.verification.framework.util.VerificationUtil;

/**
  *Class to support NTP related operation on Solaris
  */
class sTaskNTP
{
  /**
   * Defaults are Solaris paths and daemon names. The system properties named below can override
   * the config file and the first daemon name.
   */
  final String NTP_CONFIG_FILE = "/etc/inet/ntp.conf";
  final String NTP_DAEMON_NAME = "xntpd";
  final String NTP_DAEMON_NAME_2 = "ntpd";
  final String NTP_QUERY_COMMAND = "/usr/sbin/ntpq -p";

  final String CV_NTP_CONF_FILE = "CV_NTP_CONF_FILE";
  final String CV_NTP_DAEMON_NAME = "CV_NTP_DAEMON_NAME";

  /**
  The NTP Slewing Option
  */
  final String NTP_SLEWING_OPTION = "'slewalways yes' & 'disable pll'";

  /**
  The command prefix for getting the ntpd daemons' start up options
  */
  final String NTPD_STARTUP_OPTION_QUERY = "/bin/cat ";

  /**
  The full path of NTPD startup configuration file
  */
  final String NTPD_STARTUP_CONFIG_FILE = "/etc/inet/ntp.conf";

  /**
   * ntpq is not available on AIX.
   */

  private boolean m_isNTPQSupported = true;


  /**
   * Determines whether ntpq is supported on the current OS.
   *
   * 
   */
  sTaskNTP()
  {
    String osName = VerificationUtil.getCurrentOS().toLowerCase(); 

    // Only AIX disables ntpq. Every other OS keeps it enabled.
    if(osName.contentEquals("aix"))
    {
      m_isNTPQSupported = false;
    }
  }



 /**
  *Getter method for NTP configuration file in Solaris
  *@return String the NTP configuration file path 
  */
  public String getNTPConfigFile()
  {
    // A blank or whitespace-only property is ignored.
    String cfile = System.getProperty(CV_NTP_CONF_FILE);
    if ( cfile != null && cfile.trim().length() > 0 )
      return cfile;

    return NTP_CONFIG_FILE;
  }


 /**
  *Returns the list of names NTP daemon names in Solaris.
  *@return List<String> the list of possible names of NTP daemons
  */
  public List<String> getNTPDaemonNames()
  {
    // The override, or xntpd, always comes first and "ntpd" is always second, so the list always
    // has two entries.
    ArrayList<String> retList = new ArrayList<String>();
    String dmn = System.getProperty(CV_NTP_DAEMON_NAME);

    if ( dmn != null && dmn.trim().length() > 0 )
      retList.add(dmn);
    else
      retList.add(NTP_DAEMON_NAME);

    retList.add(NTP_DAEMON_NAME_2);

    return retList;
  }

  /**
  *Getter method for NTP daemon name in Solaris
  *@return String the NTP daemon name
  */
  public String getNTPDaemonName()
  {

    return getNTPDaemonNames().get(0);

  }


  /**
  *Getter method for the NTP daemon query command in Solaris
  *@return String the command string
  */
  public String getNTPQueryCommand()
  {
    return NTP_QUERY_COMMAND;
  }


 public String getNTPDCommandLine(String queryType)
 {
   // The result is "/bin/cat /etc/inet/ntp.conf". It uses the fixed startup path, not the
   // CV_NTP_CONF_FILE override.
   return NTPD_STARTUP_OPTION_QUERY + getNTPDBootConfigFile();
 }
  
//FullPath of the NTPD's configuration file
  public String getNTPDBootConfigFile()
  {
    return NTPD_STARTUP_CONFIG_FILE;
  }

  public String getNTPDSlewingOption()
  {
    return NTP_SLEWING_OPTION;
  }


  /**
  *Parses the output of the NTP daemon query and returns its lines after the header
  *@param String ntpqOutput the output of the NTP daemon query
  *@return String[] the lines following the first two lines, or null if there are none
  */
  public String[] parseNTPQueryOutput( String ntpqOutput )
  {
    String[] tsArray = null;

   //Grab all the lines from the output
   String[] lineArray = ntpqOutput.split( "\n" );

   //Skip the first two header lines
   if(lineArray.length > 2)
   {
       // For example, five lines of output give three entries. Two or fewer lines give null.
       int len = lineArray.length - 2;
       tsArray = new String[ len ];
       for( int i = 2; i < lineArray.length; i++ )
           tsArray[i-2] = lineArray[ i ];
   }

   return tsArray;

  }


  /**
  *Retrieves the second field of an NTP query output line, ignoring its first character.
  *@param String tsline a line of the NTP query output
  *@return String the second field, or null if there is none
  */
  public String getIDFromNTPOutput( String tsline )
  {
    if(tsline.length() < 2)
    {
      return null;
    }

   // The first column is ntpq's tally character. For "*peerA .GPS. 1 u", the fields after dropping
   // it are "peerA" and ".GPS.", so ".GPS." is returned.
   String[] tsEntries = tsline.substring(1).split("\\s+");

   if(tsEntries.length >= 2)
   {
      return tsEntries[1];
   }

   return null;
  }

 /**
  *Gives the limit for maximum NTP offset delta for time skew
  *@return float the limit of accepted offset delta
  */
  public float getNTPOffsetLimit()
  {
    // A fixed default limit with no override.
    return 1000.0f;
  }


/**
  * Parse the ntpd startup command line output.

  *@param  cmdline, the ntpd command lineoutput, query Type
  *@return true if ntpd has the slewing option on; 
             false if ntpd does not have the slewing option on.
*/

  public boolean parseNTPDCommandLine(String cmdline, String queryType)
  {
     // matches() requires the whole trimmed line to match. "slewalways yes # note" therefore does
     // not count.
     String slewingOptionRegx  = "slewalways\\s+yes";
     String slewingOptionRegx_supp  = "disable\\s+pll";
     boolean slew = false;
     boolean dis_pll = false;

     if(cmdline==null || cmdline.length()==0)
        return false;

   String     option[] = cmdline.split("\n");

   for(int i=0; i<option.length; i++) {
       option[i] = option[i].trim();
       if(option[i].matches(slewingOptionRegx)) {
          Trace.out("slew is true");         
          slew = true;
       } else if(option[i].matches(slewingOptionRegx_supp)) {
          Trace.out("dis_pll is true");         
          dis_pll = true;
       }

       // Both options must be present, in either order. The method returns as soon as both have
       // been seen.
       if( slew && dis_pll )
         return true;
   }

   return false;
  }

  /**
    * Get the file path to check for the port existence
    * @return filePath, the path of the file to check for the port existence
  */
  public String getCfgFileToSearch()
  {

     // A fixed path on every platform.
     return "/etc/services";

  }

  /**
   * The method to check whether ntpq is available or not.
   */

  public boolean  isNTPQSupported()
  {
    return m_isNTPQSupported;
  }
}
