/*
 * Platform helpers for the verification framework on the OS named in s_supportedOSName. They
 * locate the install inventory and read keys from its pointer file, and they validate the remote
 * shell and copy settings before publishing them as system properties. Other helpers run OS
 * commands through RuntimeExec or NativeSystem to probe the kernel release, cluster tools,
 * locales, architecture and display. getCRSHome chains getInventoryFileLocation,
 * getOLRPropertyValue and getPropertyValue, and each step records its errors and a status in the
 * caller's Result. The shared static state is the message bundle and the supported OS and
 * architecture values, and getExecutionEnvironment changes global system properties.
 */
package oracle.ops.verification.framework.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.UnknownHostException;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.List;
import java.util.Properties;
import java.util.regex.Pattern;

import oracle.cluster.verification.DiskInfoResultSet;
import oracle.cluster.verification.InvalidPathException;
import oracle.cluster.verification.util.XmlFilePathException;
import oracle.ops.mgmt.cluster.RemoteDirException;
import oracle.ops.mgmt.cluster.Version;
import oracle.ops.mgmt.nativesystem.NativeException;
import oracle.ops.mgmt.nativesystem.NativeResult;
import oracle.ops.mgmt.nativesystem.NativeSystem;
import oracle.ops.mgmt.nativesystem.RuntimeExec;
import oracle.ops.mgmt.nativesystem.SystemFactory;
import oracle.ops.mgmt.nls.MessageBundle;
import oracle.ops.mgmt.trace.Trace;
import oracle.ops.util.Utils;
import oracle.ops.verification.framework.VerificationConstants;
import oracle.ops.verification.framework.config.VDMUtil;
import oracle.ops.verification.framework.engine.ErrorDescription;
import oracle.ops.verification.framework.engine.Result;
import oracle.ops.verification.framework.engine.task.Task;
import oracle.ops.verification.framework.engine.task.TaskMulticastCheck;
import oracle.ops.verification.framework.engine.task.TaskPackage;
import oracle.ops.verification.framework.param.ParamManager;
import oracle.ops.verification.framework.param.UninitializedParamManagerException;
import oracle.ops.verification.framework.report.ReportUtil;

/**
 * Package-private class with a protected constructor; most members are static, and the few
 * instance methods give device and driver defaults, plus the inventory lookup that getCRSHome
 * reaches through a new instance.
 */
class sVerificationUtil
{
  /**
   * Key looked up in the inventory pointer file; it is matched after trimming and ignoring case,
   * so " INVENTORY_LOC" also matches.
   */
  static final String INVENTORY_LOC_PROPERTY = "inventory_loc";

  /**
   * Suffix appended to the inventory_loc value; with "/" as the separator, a value of "/inv"
   * becomes "/inv/ContentsXML/inventory.xml".
   */
  static final String INVENTORY_XML_PATH_EXTENSION = VerificationConstants.FILE_SEPARATOR + "ContentsXML" + VerificationConstants.FILE_SEPARATOR + "inventory.xml";
  /**
   * Configuration keys read by getExecutionEnvironment; a non-blank value must name an existing
   * file of an allowed base name.
   */
  static final String ORACLE_SRVM_REMOTESHELL = "ORACLE_SRVM_REMOTESHELL";
  static final String ORACLE_SRVM_REMOTECOPY = "ORACLE_SRVM_REMOTECOPY";
  /**
   * System properties that receive the full validated paths, or the defaults chosen under the
   * sshonly option.
   */
  static final String SRVM_PROPERTY_REMOTESHELL = "oracle.srvm.remoteshell";
  static final String SRVM_PROPERTY_REMOTECOPY = "oracle.srvm.remotecp";  
  static final String DEFAULT_SSH_LOC = "CV_DEFAULT_SSH_LOC";
  static final String DEFAULT_SCP_LOC = "CV_DEFAULT_SCP_LOC";
  static final String OS_VER_COMPAT_XML_FILENAME = "usm_oscompat.xml";
  /**
   * The trailing space lets a caller append a path directly, giving for example "ls -dc1
   * /dev/rdsk".
   */
  static final String LS_C1_COMMAND = "ls -dc1 " ;
  /**
   * A two-character string, backslash then n; used as a regular expression it matches a newline.
   */
  static final String NEW_LINE_STRING = "\\n";
  static final String WILD_CARD_CHARACTER = "*";
  static final String USM_DRIVER_SCRIPT = "acfsdriverstate" ;
  /**
   * Owner and octal mode string returned by getUSMDeviceOwner and getDefaultUSMDevPerms.
   */
  static final String STR_USMDEV_OWNER = "root" ;
  static final String STR_USMDEV_PERMS = "0770" ;
  static final String TZ_FILE_LOC = "/usr/share/lib/zoneinfo/";
  static final String CSSDPATH = "/etc/init.d/init.cssd";
  static final String SCINSTALL = "/usr/cluster/bin/scinstall";
  /**
   * Glob returned, as a one-element array, by getDefaultDiscoveryDevice.
   */
  static final String DEFAULT_ASM_DISKS = "/dev/rdsk/*";

  /**
   * Key read by getOraInventoryGroup from the same pointer file that getInventoryFileLocation
   * reads.
   */
  private static final String INVENTORY_GROUP_PROPERTY = "inst_group";
  /**
   * Bundle for most messages here; the two remote-command name errors fetch the "Prkc" bundle
   * inline instead.
   */
  private static MessageBundle s_msgBundle = VerificationUtil.getMessageBundle("Prvf");
  private static String s_supportedOSName = "SunOS";
  /**
   * checkPlatform treats each entry as a pattern after converting * and ?, and the whole
   * architecture string must match, so "sparc" does not match "sparcv9" by itself.
   */
  private static  String[] s_supportedArchs = {"sparc", "i386", "sparcv9"};
  private static final String ARCH_COMMAND = "/bin/uname -p";
  /**
   * Run by isDisplayEnabled; success with any output is taken to mean the display can be reached.
   */
  private static final String XVINFO_COMMAND = "/usr/openwin/bin/xdpyinfo";
  
  /**
   * Used by getCRSHome, which needs an instance to call the instance method
   * getInventoryFileLocation.
   */
  protected sVerificationUtil()
  {
  }
  /**
   * Resolves the inventory XML path from the pointer file. A missing file and a read error both
   * throw message 4026 naming the pointer file. A file without the inventory_loc key throws a
   * plain-text message instead, so callers see different texts for those cases.
   */
  protected  String getInventoryFileLocation() throws InvalidOUIInventoryDataException
  {
        String invCfgFilePtr = getInventoryConfigFilePointer();
        if(Trace.isLevelEnabled( 5 )){
        Trace.out("Inventory Config File's name is:'"+invCfgFilePtr+"'");
        }
        // check if the file exists
        File configFile = new File(invCfgFilePtr);

        // Checked before opening so a missing pointer file fails early with its own trace line,
        // before any stream exists to close.
        if(!configFile.exists()) {
	   if(Trace.isLevelEnabled( 5 )){
            Trace.out("Inventory Config File '" +invCfgFilePtr + "' "
                               + " " + " doesn't exist");
           }
           throw new InvalidOUIInventoryDataException(s_msgBundle.getMessage("4026" , false, new String[]{invCfgFilePtr}));
        }
        FileInputStream fis = null; 
        try {
           fis = new FileInputStream(configFile.getAbsolutePath());
           Properties props = new Properties();
           props.load(fis);

		   String propName = null;
		   String propValue =  null;

           // Scans every name instead of calling getProperty so the key match can ignore case and
           // surrounding spaces; the first match in Properties enumeration order wins.
           for(Enumeration e = props.propertyNames(); e.hasMoreElements();){
			   propName = (String)e.nextElement();
			   		   propValue = props.getProperty(propName);
			   if(propName.trim().equalsIgnoreCase( INVENTORY_LOC_PROPERTY )){
				  if(Trace.isLevelEnabled( 5 )){
				   Trace.out(propName + "=" + propValue);
				   }
			   
			      // The value is used as loaded, with no trimming or existence check on the
			      // resulting path.
			      String invFileLocation = propValue + INVENTORY_XML_PATH_EXTENSION;
              if(Trace.isLevelEnabled( 5 )){
                 Trace.out("Inventory File Location is-->" + invFileLocation);
              }
			   
		               // Returning from inside the try still runs the finally block, so the stream
		               // is closed on this path too.
		               return invFileLocation;
           }
           }
           
       } catch (IOException e) {
            if(Trace.isLevelEnabled( 5 )){
            Trace.out(e);
            }
            throw new InvalidOUIInventoryDataException(s_msgBundle.getMessage("4026" , false, new String[]{invCfgFilePtr}));
       }
       finally{
			if(fis != null){
				try{
					fis.close();
				}catch(IOException e){
				      if(Trace.isLevelEnabled( 5 )){
                    Trace.out( e );
                    }
				}
			}
	   }
       // Reached only when no key matched; the stream is already closed by the finally block.
       throw new InvalidOUIInventoryDataException("Property 'inventory_loc'" + " " + "wasn't found in inventory config file '" + invCfgFilePtr + "'");
  }
  
  /**
   * Fixed pointer location shared by getInventoryFileLocation and getOraInventoryGroup.
   */
  public static String getInventoryConfigFilePointer(){
      return "/var/opt/oracle/oraInst.loc";
  }
  
  /**
   * Runs uname -r directly, without a shell, and returns its first output line. A non-zero exit or
   * no output gives null.
   */
  public static String getUniqueDistributionID() {
  	if(Trace.isLevelEnabled( 1 ))
  		Trace.out("Inside getUniqueDistributionID() ");
  
  	String[] cmd = new String[2];
  	cmd[0] = "/usr/bin/uname";
  	cmd[1] = "-r";
  	RuntimeExec runtimeExec = new RuntimeExec(cmd, null, null);
  	runtimeExec.runCommand();
  	if (runtimeExec.getExitValue() != 0) {
  		if(Trace.isLevelEnabled( 1 ))
  			Trace.out("==== Non-zero exit status for cmd: " + cmd[0]);
  		return null;
  	}
  	String [] output = runtimeExec.getOutput();
  
  	if(output.length ==0) {
  		if(Trace.isLevelEnabled( 1 ))
  			Trace.out("uname -r return empty");
  		return null;
  	}
  	
  	if(Trace.isLevelEnabled( 1 ))
  		Trace.out("==== The output is " + output[0]);
  	
  	  	
  	return output[0];
  			
  }
  
  /**
   * Validates the optional remote shell and remote copy settings, then applies the sshonly option.
   * Each non-blank setting is checked in order: a base name of exactly ssh or rsh (scp or rcp for
   * copy), compared case-sensitively, then existence, then being a regular file. The first failing
   * check throws InvalidEnvironmentException. Unset or blank settings are skipped and leave the
   * matching system property as it was.
   */
  public static void getExecutionEnvironment() throws InvalidEnvironmentException{
    String remoteShellFileName = null;
    String remoteCopyFileName = null;
  
    // Check for remote shell setting, if set, check if it exists
    // "ssh" or "rsh" must exist.
    String val = VerificationUtil.getConfiguredValue(ORACLE_SRVM_REMOTESHELL, true);

    // A blank value counts as unset, which leaves remoteShellFileName null for the sshonly logic
    // below.
    if (val != null && val.trim().length() != 0)
    {
      String[] fileArg = new String[] {val};
      File userFile = new File(val);
      //get just the file name
      String fileName = userFile.getName();
      if (Trace.isLevelEnabled(5))
      {
        Trace.out("User specified remote shell command=" + val);
      }
      // Only the base name is tested: "/usr/local/bin/ssh" passes, while "SSH" or "ssh2" fails.
      // The name is checked before existence, so a wrongly named but missing file reports the name
      // error.
      if (!(fileName.equals("ssh") || fileName.equals("rsh")))
      {
        throw new InvalidEnvironmentException(MessageBundle.getMessageBundle("Prkc").getMessage("1042", false, fileArg));
      }

      if (!userFile.exists())
      {
        throw new InvalidEnvironmentException(s_msgBundle.getMessage("0040", true, fileArg));
      }
      if (!userFile.isFile())
      {
        throw new InvalidEnvironmentException(s_msgBundle.getMessage("0041", true, fileArg));
      }

      // The base name is kept to decide the sshonly handling; the full path is what gets
      // published.
      remoteShellFileName = fileName;
      System.setProperty(SRVM_PROPERTY_REMOTESHELL, val);
    }
  
    // Check for remote copy setting, if set, check if it exists
    //"scp" or "rcp" must exist.
    val = VerificationUtil.getConfiguredValue(ORACLE_SRVM_REMOTECOPY, true);

    // Same three checks as for the remote shell, with their own message ids.
    if (val != null && val.trim().length() != 0)
    {
      String[] fileArg = new String[] {val};
      File userFile = new File(val);
      //get just the file name
      String fileName = userFile.getName();
      if (Trace.isLevelEnabled(5))
      {
        Trace.out("User specified remote copy command=" + val);
      }
      if (!(fileName.equals("scp") || fileName.equals("rcp")))
      {
        throw new InvalidEnvironmentException(MessageBundle.getMessageBundle("Prkc").getMessage("1043", false, fileArg));
      }

      if (!userFile.exists())
      {
        throw new InvalidEnvironmentException(s_msgBundle.getMessage("0042", true, fileArg));
      }
      if (!userFile.isFile())
      {
        throw new InvalidEnvironmentException(s_msgBundle.getMessage("0051", true, fileArg));
      }

      remoteCopyFileName = fileName;
      System.setProperty(SRVM_PROPERTY_REMOTECOPY, val);
    }

    /**
     * Get information about the sshOnly property. if its true , this means that we use 
     * the default SSH and SCP. Need to set them as oracle.srvm.remoteshell and 
     * oracle.srvm.remotecp respectively.
     */

    boolean bSshonly = false;
    // An uninitialized ParamManager is only traced and leaves sshonly false, so nothing below
    // runs.
    try {
      ParamManager pm = ParamManager.getInstance();
      bSshonly = pm.checkArgSshonly();
    } catch (UninitializedParamManagerException e) {
      if(Trace.isLevelEnabled( 5 )){
      Trace.out(e);
      }
    }
    
    // Example: shell unset and copy set to rcp gives the default ssh and the default scp,
    // replacing the rcp path published above. A shell set to rsh ignores sshonly and leaves both
    // settings unchanged.
    if (bSshonly) {

      // Continue only if the remote shell is unset or is SSH.
      if (remoteShellFileName == null
          || remoteShellFileName.equalsIgnoreCase("ssh")) {

        // An explicitly configured ssh path is kept; only an unset shell receives the default.
        if (remoteShellFileName == null) {
          // Set ssh location.
          String sshLoc = VDMUtil.getDefaultSsh();
          System.setProperty(SRVM_PROPERTY_REMOTESHELL, sshLoc);
          if (Trace.isLevelEnabled(5)) {
            Trace.out("==== SSH Location set as :" + sshLoc);
          }
        }

        // The copy command is replaced with the default scp unless an scp path was already
        // validated above.
        if (remoteCopyFileName == null || !remoteCopyFileName.equalsIgnoreCase("scp")) {
          // Set scp location;
          String scpLoc = VDMUtil.getDefaultScp();
          System.setProperty(SRVM_PROPERTY_REMOTECOPY, scpLoc);
          if (Trace.isLevelEnabled(5)) {
            Trace.out("==== SCP Location set as :" + scpLoc);
          }
        }
        
      } else {
        if(Trace.isLevelEnabled( 5 ))
          Trace.out("==== Ignored sshonly flag since the specified remote shell was not SSH");
      }
    }    
    
  }
  
  /**
   * Gets the effective group from NativeSystem; a NativeException becomes
   * InvalidEnvironmentException with message 9035 and no group.
   */
  public static String getCurrentGroup() throws InvalidEnvironmentException
  {
    String curGrp = null;
    
    SystemFactory sysFactory = new SystemFactory();
    NativeSystem nativeSys = sysFactory.CreateSystem();


    // Get the group owner
    try
    {
      curGrp = nativeSys.getEffectiveGroup();
    } 
    catch (NativeException ne2) 
    {
      if(Trace.isLevelEnabled( 5 )) {
        Trace.out("getEffectiveGroup failed!");
      }
      if(Trace.isLevelEnabled( 5 )) {
        Trace.out(ne2);
      }
      throw new InvalidEnvironmentException( s_msgBundle.getMessage( "9035" , false ) );
    }
    return curGrp;
  }

  /**
   * Maps a condition name, ignoring case, to a system probe and returns its result. Each
   * recognised name returns from its own branch. A null or unrecognised name falls through to the
   * trace below and gives false.
   */
  public static boolean evaluateCondition(String condition){
    boolean retVal = false;
    
    if(condition != null){
      if(condition.equalsIgnoreCase("SUNCLUSTER")){
        retVal = isSUNCLUSTERConfigured();
        if(retVal)
          return true; 
        else
          return false;
      }
      
      // Example: "SUNCLUSTER_3_2" leaves "3_2", which becomes "3.2"; the result is true when
      // scinstall -p output starts with "3.2".
      if ( condition.toLowerCase().startsWith( "suncluster_" )) {
        String requiredVersion = condition.substring( "suncluster_".length() );
		requiredVersion = requiredVersion.replaceAll("_", ".");
        retVal = isSunCluster(requiredVersion);
        if(retVal)
          return true; 
        else
          return false;
      }

      if( condition.equalsIgnoreCase( "ORCLUDLM" ) ) {
        try {
          // Runs the package check for "ORCLudlm" on the local host only, muted, and uses the
          // task's result as the condition.
          TaskPackage taskPackage = new TaskPackage("ORCLudlm", "0", null);
          taskPackage.setNodeList(new String[] { VerificationUtil.getLocalHost() });
          taskPackage.setOutputMuted(true);
          retVal = taskPackage.performTask();
          Trace.out(5, "orclUldmInstalled=" + retVal);
        } catch (UnknownHostException uhe) {
          Trace.out(5, "IGNORED: %s :%s", new Object[] { uhe.getClass(), uhe.getMessage() });
          Trace.out(5, "Defaulting ORCLUDLM condition to be false.");
          retVal = false;
        }
        return retVal;
      }
      
      // Exact comparisons keep "ISO8859-1" and "ISO8859-15" apart even though one is a prefix of
      // the other.
      if(condition.equalsIgnoreCase("ISO8859-1")) {
        if(isISO88591Exists())
            return true; 
        else
            return false;
      }
      
      if(condition.equalsIgnoreCase("ISO8859-15")) {
        if(isISO885915Exists())
            return true; 
        else
            return false;
      }
    }

    // Only unhandled or null conditions reach here, because every recognised branch returns
    // earlier.
    if (Trace.isLevelEnabled(1))
      Trace.out("ERROR with CONDITION handling: '" + condition + "' is NOT handled by evaluateCondition() SOSD.");

    return retVal;
  }
  
  /**
   * The environment variable takes precedence over the system property; if both are unset this
   * returns null and does not throw.
   */
  public static String getPreReqXmlPath() throws XmlFilePathException
  {
    String xmlFile = null;
    xmlFile = VerificationUtil.getEnv("CV_PREREQ_XML");
    if (xmlFile == null) {
      xmlFile = System.getProperty("CV_PREREQ_XML");
    }
    return xmlFile;
  }
  
  /**
   * Same lookup order as getPreReqXmlPath, but a missing location throws XmlFilePathException that
   * tells the user to set the variable.
   */
  public static String getCompSoftwareConfigXmlPath() throws XmlFilePathException
  {
    String xmlFile = null;
    xmlFile = VerificationUtil.getEnv("CV_SOFTWARE_XML");
    if (xmlFile == null) {
      xmlFile = System.getProperty("CV_SOFTWARE_XML");
    }
    if (xmlFile == null) {
        throw new XmlFilePathException("Unable to find the location for comp software config xml file." + 
              VerificationConstants.LINE_SEPARATOR + "Set CV_SOFTWARE_XML environment variable to the correct location.");
    }

    if (Trace.isLevelEnabled(5)) {
      Trace.out("software distribution config xml file is: '" + xmlFile + "'");
    }

    return xmlFile;
  }

  /**
   * OS Compatible requirement.
   */
  public static String getOSVersionCompatXmlPath()
  {
    String xmlFile = null;

    xmlFile = VerificationUtil.getEnv("CV_OSVERCOMPAT_XML");
    if (xmlFile == null) {
      xmlFile = System.getProperty("CV_OSVERCOMPAT_XML");
    }
    // Fallback under the CV home. getCVHome is joined to "cv" directly, so "/opt/cvu/" yields
    // "/opt/cvu/cv/cvdata/usm_oscompat.xml", and the path is only well formed when that home ends
    // with a separator.
    if (xmlFile == null) {
      String s_fsep = System.getProperty("file.separator");
      String cvhome = VerificationUtil.getCVHome();
      xmlFile = cvhome + "cv" + s_fsep + "cvdata" + s_fsep + OS_VER_COMPAT_XML_FILENAME;
    }

    Trace.out("====  File listing supported OS versions for USM: " + xmlFile);
    return xmlFile;
  }

  /**
   * Dispatches on the variable name, ignoring case. PROCESSOR_NAME gives a fixed value, and
   * KERNEL_RELEASE runs uname -r through a shell.
   */
  public static String getVariableValue(String name){
    String returnValue = null;
    if ("SHELL".equalsIgnoreCase(name)) {
        String shellPath = VerificationUtil.getEnv("SHELL");
        // Keeps only the last path component, uppercased: "/usr/bin/ksh" gives "KSH". An unset
        // SHELL, and names other than the three handled here, return null.
        if (shellPath != null) {
          // String.split takes a regular expression, and the separator is used as one; with "/" it
          // splits plainly.
          String[] shellPathArr = shellPath.split(File.separator);
          returnValue = shellPathArr[shellPathArr.length - 1].toUpperCase();
        }
    } else
      if ("PROCESSOR_NAME".equalsIgnoreCase(name))
      {
        returnValue = getProcessorName();
      } else
        if ("KERNEL_RELEASE".equalsIgnoreCase(name))
        {
          returnValue = getKernelRelease();
        }

    return returnValue;
  }

  /**
   * Runs uname -r through "sh -c" and returns the first output line if it is non-empty. The exit
   * status only controls tracing: output and error lines are dumped when it is non-zero and level
   * 1 tracing is on.
   */
  public static String getKernelRelease()
  {
    String[] output  = null;
    String[] error = null;
    String osReleaseCmd = "/usr/bin/uname -r";
    String[] cmd = new String[3];
    cmd[0] = "/usr/bin/sh";
    cmd[1] = "-c";
    cmd[2] = osReleaseCmd;
    RuntimeExec runtimeExec = new RuntimeExec(cmd, null, null);
    runtimeExec.runCommand();
    error = runtimeExec.getError();
        
    output = runtimeExec.getOutput();
    if(runtimeExec.getExitValue() != 0 && Trace.isLevelEnabled(1))
    {
      Trace.out("Non-zero exit status for cmd: " + cmd[0]);
      if(output != null && output.length != 0) {
        for(int j=0; j < output.length; j++)
          Trace.out(output[j]);
       }
      if(error != null && error.length != 0) {
        for(int j=0; j < error.length; j++)
          Trace.out(error[j]);
        }
    }

    // The exit status is not consulted here, so a first line printed by a failing command is still
    // returned.
    if(output != null && output.length != 0 && output[0] != null && output[0].length() != 0 ){
      if(Trace.isLevelEnabled(1)) {
        Trace.out("The command output is: '" + output[0] + "'");
        }
      return output[0];
    }
    else {
      if(Trace.isLevelEnabled(1)) {
        Trace.out("Command output is empty");
        Trace.out("Could not retrieve kernel release");
      }
      return null;
    }

  }
  
  // Fixed value; the processor is not queried from the system.
  private static String getProcessorName(){
    return ("smp");
  }

  /**
   * Reads the inventory group key from the same pointer file as getInventoryFileLocation, but
   * reports problems through ReportUtil.printError and returns null instead of throwing. The
   * messages are 4025 for a missing file, 4026 for a read failure and 4027 for a missing key.
   */
  public static String getOraInventoryGroup()
  {
    String invCfgFilePtr = getInventoryConfigFilePointer();
    Trace.out("Inventory Config File's name is:'"+invCfgFilePtr+"'");
    
    // check if the file exists
    File configFile = new File(invCfgFilePtr);

    if(!configFile.exists()) {
      Trace.out("Inventory Config File '" +invCfgFilePtr + "' doesn't exist");
      ReportUtil.printError(s_msgBundle.getMessage("4025" , true, new String[]{invCfgFilePtr}));
      return null;
    }
    FileInputStream fis = null; 
       try {
           fis = new FileInputStream(configFile.getAbsolutePath());

           Properties props = new Properties();
           props.load(fis);

           String propName = null;
           String propValue = null;

           // Same case-insensitive, trimmed key match as in getInventoryFileLocation; the first
           // match wins.
           for(Enumeration e = props.propertyNames(); e.hasMoreElements();){
               propName = (String)e.nextElement();
               propValue = props.getProperty(propName);
               if(propName.trim().equalsIgnoreCase( INVENTORY_GROUP_PROPERTY )){
                  Trace.out("Oracle Inventory Group is-->" + propValue);
                  return propValue;
                  
               }
           }
           
       } catch (IOException e) {
            Trace.out(e);
            ReportUtil.printError(s_msgBundle.getMessage("4026" , false, new String[]{invCfgFilePtr}));
            return null;
       }
       finally{
            if(fis != null){
                try{
                    fis.close();
                }catch(IOException e){
                    Trace.out( e );
                }
            }
       }
       
       // Reached only when no key matched; the finally block has already closed the stream.
       ReportUtil.printError(s_msgBundle.getMessage("4027" , false, new String[]{INVENTORY_GROUP_PROPERTY, invCfgFilePtr}));
       return null;
  }
  
  /**
   *
   * @return String[]  : Default discovery string for searching the devices.
   */
  public String[] getDefaultDiscoveryDevice() {
    // Each call builds a new array, so a caller may change it without affecting later calls.
    return new String[] {DEFAULT_ASM_DISKS};
  }


  /**
   *
   * @return boolean : whether the path contains the wildcard character.
   */
  public boolean containsWildCard( String path ) {
     // The path must not be null; a '*' anywhere in it counts, not only in the last component.
     return path.contains(WILD_CARD_CHARACTER) ;
  }


  public String getFileListCommand() {
  /**
   * 'ls -dc1' lists the name of device file(s) enumerated within a hardware directory.
   * Example is ls -dc1 /dev/rdsk
   * */

  return LS_C1_COMMAND ;
  }

  // this method is intended to parse the output of LS_C1_COMMAND for ASM devices
  public List<String> parseFileListOutput( final String[] cmdOut ) {
  // Arrays.asList returns a fixed-size list backed by cmdOut: each output line becomes one entry
  // unfiltered, add and remove throw UnsupportedOperationException, and set writes through to the
  // array.
  List<String> fList = Arrays.asList( cmdOut );

  if(Trace.isLevelEnabled( 5 )){
  Trace.out("Size of parsed output list is = "+ fList.size()) ;
  for (int i=0; i < fList.size(); i++ )
  Trace.out("Output "+ i + " : " + fList.get(i));
  }
  return fList ;
  }

  public String getUSMDriverScript() {
    return USM_DRIVER_SCRIPT ;
  }

  public String getUSMDeviceOwner() {
    return STR_USMDEV_OWNER ;
  }

  public String getDefaultUSMDevPerms() {
    return STR_USMDEV_PERMS ;
  }
  
  /**
   * Returns true only when scstat exists, exits with status 0 and prints at least one line; the
   * content of that output is not examined.
   */
  public static boolean isSUNCLUSTERConfigured() {
    String [] cmd = new String[2];
    
    cmd[0] = "/usr/cluster/bin/scstat";
    cmd[1] = "-n";
    
    // The binary's presence is checked first, so a host without it returns false without trying to
    // run the command.
    File f = new File(cmd[0]);
    if ( !f.exists() ){
      if(Trace.isLevelEnabled(1)) 
        Trace.out("==== File /usr/cluster/bin/scstat NOT PRESENT");
      return false;
    }

    RuntimeExec runtimeExec = new RuntimeExec(cmd, null, null);
    runtimeExec.runCommand();
    if (Trace.isLevelEnabled( 1 ))
      Trace.out("==== exit status for cmd= " + runtimeExec.getExitValue());
    
    if (runtimeExec.getExitValue() != 0) {
      if (Trace.isLevelEnabled( 1 ))
        Trace.out("==== Non-zero exit status for cmd: " + cmd[0]);
      return false;
    }

    String[] output = runtimeExec.getOutput();
    String[] error = runtimeExec.getError();
    if (output.length == 0) {
      if (Trace.isLevelEnabled( 1 ))
         Trace.out(cmd[0]+" result is empty");
      if (error.length != 0 && Trace.isLevelEnabled( 1 )) {
        Trace.out("==== error> " + error[0]);
      }
      return false;
    }else{
      if (Trace.isLevelEnabled( 1 )) {
        Trace.out("==== output> " + output[0]);
        }
    }
    return true;  
  }
  
  /**
   * Returns true when scinstall -p succeeds and its first output line starts with version. Because
   * this is a prefix test, "3.2" also accepts "3.21".
   */
  public static boolean isSunCluster(String version) {
    String [] cmd = new String[2];
    
    cmd[0] = SCINSTALL;
    cmd[1] = "-p";
    
    File f = new File(cmd[0]);
    if ( !f.exists() ){
      if (Trace.isLevelEnabled( 1 ))
        Trace.out("==== File /usr/cluster/bin/scinstall NOT PRESENT, returning false.");
      return false;
    }

    RuntimeExec runtimeExec = new RuntimeExec(cmd, null, null);
    runtimeExec.runCommand();
    if (Trace.isLevelEnabled( 1 ))
      Trace.out("==== exit status for cmd= " + runtimeExec.getExitValue());
    
    if (runtimeExec.getExitValue() != 0) {
      Trace.out( 1, "==== Non-zero exit status for cmd: %s, return false", new Object[] { cmd[0] } );
      return false;
    }

    String[] output = runtimeExec.getOutput();
    String[] error = runtimeExec.getError();

    if (output.length == 0) {
      if (Trace.isLevelEnabled( 1 ))
         Trace.out(cmd[0]+" result is empty");
      if (error.length != 0 && Trace.isLevelEnabled( 1 )) {
        Trace.out("==== error> " + error[0]);
      }
      return false;
    }else{
      if (Trace.isLevelEnabled( 1 )) {
        Trace.out("==== output> " + output[0]);
        }
    }
    // Only the first output line is compared; later lines are ignored.
    return output[0].startsWith(version);    
  }
  
  /**
   * Runs locale -a and returns true as soon as any line ends with ISO8859-1. On a non-zero exit
   * the output and errors are only traced, and the result is false.
   */
  public static boolean isISO88591Exists() {
    String [] cmd = new String[2];
        
    cmd[0] = "/usr/bin/locale";
    cmd[1] = "-a";
    
    String output[] = null;
    String error[] = null;
    
    RuntimeExec runtimeExec = new RuntimeExec(cmd, null, null);
    runtimeExec.runCommand();
    error = runtimeExec.getError();
        
    output = runtimeExec.getOutput();
    if (Trace.isLevelEnabled( 1 ))
      Trace.out("==== exit status for cmd= " + runtimeExec.getExitValue());
    
    if(runtimeExec.getExitValue() != 0) {
      if (Trace.isLevelEnabled( 1 )) {
        Trace.out("Non-zero exit status for cmd: " + cmd[0]);
        }
        
      if(output != null && output.length != 0) { 
        for(int j=0; j < output.length; j++) {
          if (Trace.isLevelEnabled( 1 )) {
            Trace.out(output[j]);
            }
        }
      }
       
      if(error != null && error.length != 0) { 
        for(int j=0; j < error.length; j++) {
          if (Trace.isLevelEnabled( 1 )) {
                Trace.out(error[j]);
        }
      }
    }
    } else if (output != null && output.length != 0) {
      for(int j=0; j < output.length; j++) {
        // The match is anchored at the end: "en_US.ISO8859-1" matches, while "en_US.ISO8859-15"
        // does not, because nothing may follow "-1".
        if(output[j].matches(".*ISO8859-1$")) {
                if (Trace.isLevelEnabled( 1 )) {
                        Trace.out("output=" + output[j]);
              Trace.out("==== ISO8859-1 locale exists");
            }
                return true;
        }
      }
    }
    return false;
  }
  
  /**
   * Same as isISO88591Exists but tests for lines ending in ISO8859-15.
   */
  public static boolean isISO885915Exists() {
    String [] cmd = new String[2];
        
    cmd[0] = "/usr/bin/locale";
    cmd[1] = "-a";
    
    String output[] = null;
    String error[] = null;
    
    RuntimeExec runtimeExec = new RuntimeExec(cmd, null, null);
    runtimeExec.runCommand();
    error = runtimeExec.getError();
        
    output = runtimeExec.getOutput();
    if (Trace.isLevelEnabled( 1 ))
      Trace.out("==== exit status for cmd= " + runtimeExec.getExitValue());
    
    if(runtimeExec.getExitValue() != 0) {
      if (Trace.isLevelEnabled( 1 )) {
        Trace.out("Non-zero exit status for cmd: " + cmd[0]);
        }
        
      if(output != null && output.length != 0) { 
        for(int j=0; j < output.length; j++) {
          if (Trace.isLevelEnabled( 1 )) {
            Trace.out(output[j]);
            }
        }
      }
       
      if(error != null && error.length != 0) { 
        for(int j=0; j < error.length; j++) {
          if (Trace.isLevelEnabled( 1 )) {
                Trace.out(error[j]);
        }
      }
    }
    } 
    else if (output != null && output.length != 0) {
      for(int j=0; j < output.length; j++) {
        // "fr_FR.ISO8859-15" matches here; a line ending in "ISO8859-1" does not, because the
        // pattern requires "15" at the end.
        if(output[j].matches(".*ISO8859-15$")) {
                if (Trace.isLevelEnabled( 1 )) {
                        Trace.out("output=" + output[j]);
              Trace.out("==== ISO8859-15 locale exists");
            }
                return true;
          }
      }
    }
    return false;
  }
  
  /**
   * Returns true when osname equals the supported name, ignoring case, and osarch fully matches at
   * least one supported architecture pattern. The loop does not stop at a hit, but a match stays
   * true once set.
   */
  public static boolean checkPlatform(String osname, String osarch) {
    
    boolean match = false;

    if (Trace.isLevelEnabled(5)){
      Trace.out("\n osname: " + osname  + " osarch: " +  osarch);
    }

    for (String arch : s_supportedArchs) {
      
      // Only * and ? are converted, to ".*" and ".?"; any other regex characters in an entry keep
      // their regex meaning. A pattern "sparc*" would accept "sparcv9".
      String archRegEx = arch.replaceAll("\\*",".*");
      archRegEx = archRegEx.replaceAll("\\?",".?");
      
      if (Pattern.matches(archRegEx, osarch)) {
          match = true;
      }
    }
    if (Trace.isLevelEnabled(5)){
      Trace.out("Match = " + match);
    }
    // Compares by uppercasing both sides; osname must not be null.
    if  (osname.toUpperCase().equals(s_supportedOSName.toUpperCase())  && match ) {  
        if (Trace.isLevelEnabled(5)){ 
          Trace.out("Return value = true");
        }
      return true;
    }else{
        if (Trace.isLevelEnabled(5)){ 
          Trace.out("Return value = false");
        }
      return false;
    }       
  }
    
  /**
   * The OS-name half of checkPlatform, with no architecture test.
   */
  public static boolean checkPlatformOS(String osname) {    
    if  (osname.toUpperCase().equals(s_supportedOSName.toUpperCase())) {
        if (Trace.isLevelEnabled(5)){ 
          Trace.out("Return value = true");
        }
      return true;
    }else{
        if (Trace.isLevelEnabled(5)){ 
          Trace.out("Return value = false");
        }
      return false;
    }
    
  
  }
    
  public static String getSupportedOS() {
    return s_supportedOSName;
  }
  
  public static String getSupportedArch() {
     // Gives the bracketed list form, for example "[sparc, i386, sparcv9]".
     return Arrays.toString(s_supportedArchs);
  }
  
  public static String getCurrentOS() {
    return System.getProperty("os.name");
  }
  
  /**
   * Runs uname -p through NativeSystem, joins all result lines with no separator and trims; a
   * failed status or empty result gives null.
   */
  public static String getCurrentArch() {
    String arch = null;
    SystemFactory sysFactory = new SystemFactory();
    NativeSystem nativeSystem = sysFactory.CreateSystem();
    NativeResult result = new NativeResult();
    nativeSystem.runRemoteExecCmd(ARCH_COMMAND,null,null,result);
    if (result.getStatus()) {
      String[] res = result.getResultString();
      if (res != null && res.length > 0){
        arch = VerificationUtil.strArr2List(res, "").trim();       
      } else{
        Trace.out("runCmd failed to return successful status");
      }
    } else{
      Trace.out("runCmd failed to return successful status");
    }
    return arch;
  }
  
  /**
   * Runs chmod with the given mode and path. Runtime.exec(String) splits the command on
   * whitespace, so a path containing spaces would reach chmod as several arguments. The exit
   * status is not checked, and failures are only traced.
   */
  public static void setFileDirPerm (String permStr, String fileDir) {
    String cmdToRun = "chmod " + permStr + " " + fileDir;
   
    try {
        Runtime rt = Runtime.getRuntime();
        Process proc = rt.exec(cmdToRun); 
        proc.waitFor();
    } catch (IOException e) {
        Trace.out(e);
    } catch (InterruptedException e){
        Trace.out(e);
        // Restores the interrupt flag so code further up the stack can still see the interruption.
        Thread.currentThread().interrupt();
    }    
  }
  
  public static float getCTSSOffsetLimit() {
    return 1000;
  }
  
  /**
   * Locates the local OLR config file through NativeSystem and returns its crs_home key, read
   * ignoring case. A missing file throws message 9406 naming the file; read errors are wrapped in
   * HAHomeNotFoundException with the original message.
   */
  public static String getHAHomeWithException() throws HAHomeNotFoundException {

    String haHome = null;
    SystemFactory sysFactory = new SystemFactory();
    NativeSystem nativeSys = sysFactory.CreateSystem();
    String olrFileName = nativeSys.getOLRConfigLocation("localnode", new Version());
    if (Trace.isLevelEnabled(5)) {
      Trace.out("olrFileName=" + olrFileName);
    }
    File cnfgFile = new File(olrFileName);
    if (!cnfgFile.exists()) {
      if (Trace.isLevelEnabled(5)) {
        Trace.out(olrFileName + " does not exist");
      }
      throw new HAHomeNotFoundException(s_msgBundle.getMessage("9406", 
        false, new Object[] {olrFileName }));
    }

    if (Trace.isLevelEnabled(5)) {
      Trace.out("configFile=" + cnfgFile.getAbsolutePath());
    }

    try {
      //if the olr.loc file exists and we have "crs_home"(olr_CRS_home) property set with path of HA home then we use that home.
      String olrCrsHomePropertyValue = Utils.getPropertyValue(cnfgFile.getAbsolutePath(), "crs_home", true);
      if (Trace.isLevelEnabled(5)) {
        Trace.out("crs_home=" + olrCrsHomePropertyValue);
      }
      return olrCrsHomePropertyValue;
    } catch(FileNotFoundException fnfe) {
      if (Trace.isLevelEnabled(5)) {
          Trace.out("FileNotFoundException is caught:" + fnfe.getMessage());
      }
      throw new HAHomeNotFoundException(fnfe.getMessage());
    } catch(IOException ie) {
      if (Trace.isLevelEnabled(5)) {
          Trace.out("IO Exception is caught");
      }
      throw new HAHomeNotFoundException(ie.getMessage());
    }
    
  }
  
  /**
   * Finds the current user's login shell. It concatenates /etc/passwd with the NIS passwd map, so
   * local entries come first, and awk prints the seventh field of the first line whose first field
   * is the user name, then exits. No matching entry produces no output, and the method returns
   * null.
   */
  public static String getLoginShell() {
    String user = System.getProperty("user.name");
    String[] output  = null;
    String[] error = null;
    String[] cmd = new String[3];
    cmd[0] = "/bin/sh";
    cmd[1] = "-c";
    cmd[2] = "(/bin/cat /etc/passwd;/usr/bin/ypcat passwd)|/bin/awk -F: '{if ($1==\"" + user + "\") {print $7;exit 0;} }'";
    Trace.out("cmd[2] is: " + cmd[2]);
    RuntimeExec runtimeExec = new RuntimeExec(cmd, null, null );
    runtimeExec.runCommand();
    error = runtimeExec.getError();
        
    output = runtimeExec.getOutput();
    // A non-zero exit, null output or empty output all give null; the branch that prints output
    // lines can only run when the exit status was non-zero.
    if(runtimeExec.getExitValue() != 0 || output == null || output.length == 0) {
      if (runtimeExec.getExitValue() != 0) {
        Trace.out("Received non-zero exit status");
      }
      
      if(output == null) {
        Trace.out("output is NULL");
      } else if (output.length==0) {
         Trace.out("output is empty");
      } else { 
         for(int j=0; j < output.length; j++) {
            Trace.out(output[j]);
         }
      }

      if(error != null && error.length != 0) {
         for(int j=0; j < error.length; j++) {
            Trace.out(error[j]);
            }
      }
      return null;
    }
    
    Trace.out("Login shell for user '" + user +"' is: " + output[0]);
    return output[0];
  }
  
  /**
   * Decided only from the os.name property starting with "linux", ignoring case.
   */
  public static boolean isUDEVSupported() {
    if (getCurrentOS().toLowerCase().startsWith("linux")) {
       Trace.out("UDEV supported on this OS");
       return true;
    } else {
      return false;
    }    
  }

  /**
   * Resolves the cluster home for a node and sets result's status. If the OLR file is absent on
   * the node, the inventory's home is returned with status 1. If the inventory lists the cluster
   * as installed on the node, the OLR crs_home is returned, with status 1 when non-empty and 2
   * otherwise. In every other case it returns null with status 2 and an error description.
   */
  public static String getCRSHome(String node, Result result) {
    ErrorDescription      errDesc = null;
    // building the instance of OUIData Object
    String inventoryFile = null;
    OUIData ouid = null;
    // An instance is needed only because getInventoryFileLocation is an instance method.
    sVerificationUtil sVerUtil = new sVerificationUtil();
    try {
      inventoryFile = sVerUtil.getInventoryFileLocation();
      ouid = OUIData.getInstance(inventoryFile);
    } catch(InvalidOUIInventoryDataException e) {
      errDesc = new ErrorDescription(e.getMessage());
      result.addErrorDescription(errDesc);
      result.setStatus(2);
      ReportUtil.printError (e.getMessage());
      Trace.out(e);
      return null;
    }

    // Guards against OUIData.getInstance returning null; this path sets status 2 without adding an
    // error description.
    if(ouid == null){
      Trace.out("sVerificationUtil::getCRSHome(node, result): ERROR instantiating the OUIData object");
      result.setStatus(2);
      return null;
    }
    
    //if the olr.loc file exists and we have "crs_home"(olr_CRS_home) property set with path of HA home then we use that home.
    SystemFactory sysFactory = new SystemFactory();
    NativeSystem nativeSys = sysFactory.CreateSystem();
    String olrFileName = nativeSys.getOLRConfigLocation(node, new Version());
    boolean fileExist = false ;
    if (Trace.isLevelEnabled( 5 )){
      Trace.out("sVerificationUtil::olrFileName=" + olrFileName);
    }
    try {
      fileExist = nativeSys.pathExists(node, olrFileName, 2);
    } catch (RemoteDirException rde) {
      Trace.out(rde.getMessage());
      result.addErrorDescription(new ErrorDescription(rde.getMessage()));
      result.setStatus(2);
      return null;
    }
    // Without the OLR file, the value comes from the inventory alone, whatever node was asked for.
    if (!fileExist) {
      if (Trace.isLevelEnabled(5)) {
        Trace.out(olrFileName + " does not exist, Hence considering pre-TB returning CRS Home of Local Node.");
      }
      //CRS_HOME_LOC is returned from OUIData
      result.setStatus(1);
      return ouid.getCRSHomeLocation();
    }
    // check if the CRS is installed on the node
    if (ouid.isCRSInstalledOnNode(node)){
      Trace.out("sVerificationUtil::CRS found installed  on node: "+node);
      // The key is read ignoring case, and getOLRPropertyValue records any copy or read error in
      // result.
      String olrCrsHome = getOLRPropertyValue(node, "crs_home", result, true);
      if (VerificationUtil.isStringGood(olrCrsHome))
        result.setStatus(1);
      else
        result.setStatus(2);

      return olrCrsHome;
    }else{
      Trace.out("sVerificationUtil::CRS wasn't found installed  on node: "+node);
      errDesc = new ErrorDescription(s_msgBundle.getMessage("7593" , false, new String[]{node}));
      result.addErrorDescription(errDesc);
      result.setStatus(2);
      return null;
    }
  }

  /**
   * Reads one key from a node's OLR file. "localnode" is first resolved to the real node name,
   * because the name later becomes part of the local copy's file name. A missing file gives
   * message 5311 and status 2. Otherwise getPropertyValue does the copy and read.
   */
  public static String getOLRPropertyValue ( String nodeName, String propertyName, Result result, boolean ignoreCase){
    String node = null;
    if ("localnode".equalsIgnoreCase(nodeName)){
      try{
        node = VerificationUtil.getLocalNodename();
      }catch(NodelistNotFoundException nlnfe){
        result.addErrorDescription(new ErrorDescription(nlnfe.getMessage()));
        result.setStatus(2);
        return null;  
      }
    }else{
      node = nodeName;
    }
    SystemFactory sysFactory = new SystemFactory();
    NativeSystem nativeSys = sysFactory.CreateSystem();
    String olrFileName = nativeSys.getOLRConfigLocation(node, new Version());
    boolean fileExist = false ;
    try{
      fileExist  = nativeSys.pathExists(node, olrFileName, 2);
    }catch (RemoteDirException rde){
      Trace.out(rde.getMessage());
      result.addErrorDescription(new ErrorDescription(rde.getMessage()));
      result.setStatus(2);
      return null;
    }
    if (!fileExist){
      String errMsg = s_msgBundle.getMessage("5311", true, new String[]{olrFileName,node});
      result.addErrorDescription(new ErrorDescription(errMsg));
      result.setStatus(2);
      return null;
    }
    String olrPropertyValue = getPropertyValue(node, olrFileName, propertyName, result, ignoreCase);
    // Status 1 is set only when the delegate did not set 2 and the value is good. An empty value
    // with no error leaves the status as the caller had it, while a failed read keeps 2.
    if (!(2 == result.getStatus()) && VerificationUtil.isStringGood(olrPropertyValue))
        result.setStatus(1);
    return olrPropertyValue;
  }
  /**
   * Fetches one key from a config file on any node. It copies the file into the local destination
   * directory as nodeName + "." + base name, reads the copy with Utils.getPropertyValue, then
   * deletes the copy. A blank path, key or node returns null with status 2 and no error
   * description.
   */
  public static String getPropertyValue(String nodeName,  String cnfgFilePath,
                                     String propName, Result result, boolean ignoreCase )
  {
    ErrorDescription      errDesc = null;
    String propValue = null;
    SystemFactory sysFactory = new SystemFactory();
    NativeSystem nativeSys = sysFactory.CreateSystem();
    String destinationFullPath =null;
    if( cnfgFilePath== null || cnfgFilePath.trim().length()==0){
         result.setStatus(2);
         return null;
    }
    if( propName== null || propName.trim().length()==0){
        result.setStatus(2);
        return null;
   }
   if( nodeName== null || nodeName.trim().length()==0){
      result.setStatus(2);
       return null;
  }
   
   // lastIndexOf returns -1 when there is no separator, so a bare name is used whole. Example:
   // node "n1" and "/etc/cfg/olr.loc" give getDestLoc() + "n1.olr.loc", since the destination
   // location is joined without a separator.
   String shortFileName = cnfgFilePath.substring( cnfgFilePath.lastIndexOf( File.separator ) + 1 );
    destinationFullPath =  VerificationUtil.getDestLoc() + nodeName + "."+shortFileName;
    File localCnfgFileCopy = new File(destinationFullPath);
    try{
      // createNewFile returns false when the file already exists, which is not treated as an
      // error; only an IOException aborts.
      localCnfgFileCopy.createNewFile();
    }catch(IOException e){
      Trace.out("Error creating file"+destinationFullPath);
      Trace.out(e.getMessage());
      errDesc = new ErrorDescription(s_msgBundle.getMessage("7706", false, new String[]{destinationFullPath}));
      result.addErrorDescription(errDesc);
      result.setStatus(2);
      return null;
    }
    boolean copied = nativeSys.copyFile(nodeName,cnfgFilePath, "localnode", destinationFullPath);
  
    // Either a failed copy or a missing local file counts as failure; the local file is removed
    // before reporting 5311 with the local path and node.
    if (!copied || !localCnfgFileCopy.exists()){
      nativeSys.removeFile("localnode", localCnfgFileCopy.getAbsolutePath());
      errDesc = new ErrorDescription(s_msgBundle.getMessage("5311" , false, new String[]{destinationFullPath,nodeName}));
      result.addErrorDescription(errDesc);
      result.setStatus(2);
      return null;
    }else {
      try
      {
        // Each read failure path below also removes the local copy before returning, as the
        // success path does.
        propValue = Utils.getPropertyValue(localCnfgFileCopy.getAbsolutePath() , propName, ignoreCase);
      }catch(FileNotFoundException e){
        errDesc = new ErrorDescription(s_msgBundle.getMessage("5311" , false, new String[]{localCnfgFileCopy.getAbsolutePath(), nodeName}));
        result.addErrorDescription(errDesc);
        result.setStatus(2);
        ReportUtil.printError (e.getMessage());
        Trace.out(e);
        nativeSys.removeFile("localnode", localCnfgFileCopy.getAbsolutePath());
        return null; 
      }catch(IOException e){
         errDesc = new ErrorDescription(e.getMessage());
         result.addErrorDescription(errDesc);
         ReportUtil.printError (e.getMessage());
         Trace.out(e);
         result.setStatus(2);
         nativeSys.removeFile("localnode", localCnfgFileCopy.getAbsolutePath());
         return null;
      }
      
    }
    // On success the copy is removed before the value is returned, so no per-node copy stays
    // behind.
    nativeSys.removeFile("localnode", localCnfgFileCopy.getAbsolutePath());
    return propValue;

  }

  public static String getTZFileLoc() {
    return TZ_FILE_LOC;
  }

  public static String getCSSDFileLoc() {
    return CSSDPATH;
  }
  
  public static String[] getLdLibraryStrings() {
  	return new String[] {"LD_LIBRARY_PATH="};
  }
  
  /**
   * Fixed false on this platform, with a trace line.
   */
  public static boolean isAutoMountEnabled(String node) {
    Trace.out("NOT SUPPORTED ON UNIX!");
    return false;
  }

  /**
   * Fixed null on this platform; it never throws InvalidPathException.
   */
  public static DiskInfoResultSet getDiskInfoForPath(String[] nodeList, String path) throws InvalidPathException {
    Trace.out("NOT SUPPORTED ON UNIX!");
    return null;
  }

  public static boolean isDisplayEnabled() {
    return isDisplayEnabled(XVINFO_COMMAND);
  }
  /**
   * Succeeds only when the command reports a good status and returns at least one line; both
   * failure cases trace the same message and return false.
   */
  private static boolean isDisplayEnabled(String displayCheckCommand) {
    SystemFactory sysFactory = new SystemFactory();
    NativeSystem nativeSystem = sysFactory.CreateSystem();
    NativeResult result = new NativeResult();
    nativeSystem.runRemoteExecCmd(displayCheckCommand,null,null,result);
    if (result.getStatus()) {
      String[] res = result.getResultString();
      if (res != null && res.length > 0){
        return true;
      } else{
        Trace.out("DISPLAY variable is not set properly");
        return false;
      }
    } else{
      Trace.out("DISPLAY variable is not set properly");
      return false;
    }
  }  
  
  /**
   * Runs "id root", takes the second space-separated field and returns the text inside its
   * parentheses. Example: "uid=0(root) gid=0(root)" gives "gid=0(root)" and then "root".
   */
  static String getLocalRootGroup()
  {
    String cmd = "/bin/id root";
    Runtime r = Runtime.getRuntime();
    StringBuffer sb = new StringBuffer();
    String s;
    try {
      Process p = r.exec(cmd);
      InputStream is = p.getInputStream();
      int c;
      // Stdout is read to the end before waitFor, so the child never blocks on a full output pipe;
      // each byte becomes one char, which assumes single-byte output.
      while ( (c = is.read()) != -1) {
        sb.append((char)c);
      }  
      is.close();
      p.getErrorStream().close();
      p.getOutputStream().close();
      p.waitFor();
    } catch (InterruptedException e) {
      Trace.out(e.getMessage());
      // After an interrupt the flag is restored and parsing continues with whatever output was
      // already read.
      Thread.currentThread().interrupt();
    } catch (IOException e) {
      Trace.out(e.getMessage());
      return "Received exception "+e.getMessage();
    }
    s = sb.toString();
    String gidField = s.split(" ")[1];
        
    return gidField.substring(gidField.indexOf('(')+1, gidField.indexOf(')'));
  }
  
  /**
   * Only multicast-check tasks can be skipped, and only when isSUNCLUSTERConfigured reports true;
   * every other task returns false.
   */
  public static boolean skipTask(Task task)
  {
    boolean retVal = false;
    if(task instanceof TaskMulticastCheck)
      retVal = isSUNCLUSTERConfigured();
    
    return retVal;
  }

}
