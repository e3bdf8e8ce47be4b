/*
 * Runs a USM driver state tool on cluster nodes to check whether the drivers are installed and
 * loaded and to read the driver version, and parses that output for the OS release.
 * runDriverCommand builds one VerificationCommand per node and submits them together into the
 * caller's ResultSet. It then marks nodes as failed when their successful output lacks the
 * expected token. The three public check methods differ only in the option index they pass in.
 * getLocalOSVersion separately reads the kernel version of the local host.
 */
package oracle.ops.verification.framework.engine.task;

import java.net.UnknownHostException;
import java.util.Arrays;
import java.util.Vector;

import oracle.ops.mgmt.nls.MessageBundle;
import oracle.ops.mgmt.trace.Trace;
import oracle.ops.verification.framework.command.VerificationCommand;
import oracle.ops.verification.framework.engine.ErrorDescription;
import oracle.ops.verification.framework.engine.Result;
import oracle.ops.verification.framework.engine.ResultSet;
import oracle.ops.verification.framework.global.GlobalExecution;
import oracle.ops.verification.framework.global.GlobalHandler;
import oracle.ops.verification.framework.report.ReportUtil;
import oracle.ops.verification.framework.util.VerificationUtil;

public class sTaskUSMDriverChecks
{
    /**
     * Bundle that supplies message 5177 when no node could run the driver command.
     */
    private static MessageBundle s_msgBundle = 
                                     VerificationUtil.getMessageBundle("Prvf");

    /**
     * These indexes select from s_strCmdOption, so the two must stay in the same order.
     */
    private static final int OPT_INSTALLED = 0;
    private static final int OPT_LOADED    = 1;
    private static final int OPT_VERSION   = 2;

    private static final String STR_OPT_INSTALLED    = "installed";
    private static final String STR_OPT_LOADED       = "loaded";
    private static final String STR_OPT_VERSION      = "version";

    private static final String[] s_strCmdOption = { STR_OPT_INSTALLED,
                                                     STR_OPT_LOADED,
                                                     STR_OPT_VERSION };

    /**
     * Marker that both parseDriverOutput and the version check search for.
     */
    private static final String STR_USM_VERSION      = "Driver OS kernel version";

    /**
     * Matched as a substring, so any output containing "true" passes the installed and loaded
     * checks.
     */
    private static final String STR_TRUE = "true";

   /**
    * Extracts the OS version that follows the SunOS or Solaris token
    * in the driver version output.
    *
    */
   public String parseDriverOutput(String rsltOutput)
   {
      StringBuffer parseOutput = null;

      Trace.out(2, "Entry");

      Trace.out(5, "OS is SOLARIS and String to be parsed: >"+ 
                                                            rsltOutput + "<");
      // Null output, or output without the marker, gives null.
      if(rsltOutput == null || !rsltOutput.contains(STR_USM_VERSION)) 
         return null;

      String  versionStr  = null;
      // Splits on single whitespace characters, then returns the token right after the first token
      // that contains "sunos" or "solaris", ignoring case.
      String[] formatArray = rsltOutput.split("\\s");                            
      for(int i=0; i< formatArray.length; i++)
      {
        //Depending on solaris version and branch we will get either SunOS or Solaris
        if(formatArray[i].toLowerCase().contains("sunos")||
                        formatArray[i].toLowerCase().contains("solaris"))
        {  
          // A match that is the last token leaves nothing to return, so the result is null.
          if(i >= formatArray.length-1)
          {
          //Something went wrong no version after driver os kernel version
             versionStr  = null;
          }
          else
          {
            versionStr  = formatArray[i+1];
          }
          // Only the first matching token is used.
          break;
        }
      }
      Trace.out(5,"Parsed output of usm driver version is >"+versionStr+"<");
      return versionStr;      
    } 

   private boolean runDriverCommand(String[] nodeList, ResultSet resultSet,
                                                                   int cmdOption)
   {
      Trace.out(2, "Entry");

      VerificationCommand driverCmdArray[]  = null;
      String stateCmd                       = null;

      boolean ret = false;

      // One command per node, in nodeList order, so the indexes line up when results are read back
      // below.
      driverCmdArray = new VerificationCommand[nodeList.length];
      Trace.out(5,"Node List to runDriverCommand "+
                                                     Arrays.asList(nodeList));

      stateCmd = VerificationUtil.getUSMDriverStatePath();
      for(int j=0; j< nodeList.length; j++)
      {
        // Each node receives the same arguments: -rungencmd, the state tool path and the option
        // word chosen by cmdOption.
        String[] arg = new String[] {
                                     "-rungencmd",stateCmd,
                                     s_strCmdOption[cmdOption]};
        Trace.out(5,"Driver command args: "+Arrays.asList(arg));
        
        String env[] = null;
        driverCmdArray[j] = new VerificationCommand(nodeList[j], arg, env);
      }

      new GlobalHandler().submit(driverCmdArray, 0, resultSet);
      
      //Need to check for Global exec failure
      if(!resultSet.anySuccess())
      {
        //GLOBAL EXECUTION FAILURE TO EXECUTE COMMAND
        Trace.out(5,"Global failure executing driver command "+
                                             s_strCmdOption[cmdOption]);
        // When no node succeeded, message 5177 is attached to every node and printed, and the
        // method returns false.
        String message =  s_msgBundle.getMessage("5177", false,
                                 new String[] {s_strCmdOption[cmdOption]});
        ErrorDescription errorDesc = new ErrorDescription(message);
        resultSet.addErrorDescription(nodeList, errorDesc);
        ReportUtil.printError(message);

        return false;
      }

      for(int nodeIndex = 0 ; nodeIndex < nodeList.length ; nodeIndex++)
      {
         VerificationCommand driverCmd = driverCmdArray[nodeIndex]; 
         Result result = driverCmd.getResult();

         // Only nodes whose command succeeded are inspected; their output and executed command are
         // recorded on the result.
         if(result.getStatus() == 1)
         {
           String output = driverCmd.getOutput();
           result.addResultInfo(output);
           result.addCommandInfo(driverCmd.getExecCommand());

           Trace.out(5,"Output from driver command "+
                     s_strCmdOption[cmdOption]+" is ="+output);
             
           // A successful node is changed to status 3 when its output lacks the token for the
           // option; an unknown option index always sets 3.
           switch(cmdOption)
           {
              case OPT_INSTALLED :
              case OPT_LOADED    :
                if (!output.contains(STR_TRUE))
                {  
                  result.setStatus(3);
                }
                break;
              case OPT_VERSION   :
                if (!output.contains(STR_USM_VERSION))
                {  
                  result.setStatus(3);
                }      
                break;
              default            :
                result.setStatus(3);
                break;
           }
         }  
      }
      // True means at least one node ran the command, not that every check passed.
      return true;
    }

   /**
    * Checks whether all the drivers are installed on clusterNodeVec.  
    *
    */
   public boolean  checkDriversInstalled(String[] nodeList, 
                                                        ResultSet resultSet)
   {
      Trace.out(2, "Entry");
 
      // Passes the node array directly and selects the installed check.
      return runDriverCommand(nodeList, resultSet, OPT_INSTALLED);
   }


   /**
    * Checks whether all the drivers are loaded on clusterNodeVec.  
    *
    */
   public boolean  checkDriversLoaded(Vector<String> nodeVect, 
                                                    ResultSet resultSet)
   {
      Trace.out(2, "Entry");
          
      // Converts the vector to an array in its current order for the loaded check.
      return  runDriverCommand(nodeVect.toArray(new String[nodeVect.size()]), 
                                                   resultSet, OPT_LOADED);
   }


   /**
    * Runs the driver version command on the given nodes.  
    *
    */
   public boolean  getDriverVersion(Vector<String> nodeVect, 
                                                    ResultSet resultSet)
   {
      Trace.out(2, "Entry");
      // Results go into resultSet; the caller can pass each node's output to parseDriverOutput.
      return  runDriverCommand(nodeVect.toArray(new String[nodeVect.size()]), 
                                                   resultSet, OPT_VERSION);
   }


   /**
    * Getting the OS version of the currently running node.
    */
   public String getLocalOSVersion()
   {
      Trace.out(2, "Entry");
      String osversion = null;

      GlobalExecution globalExec = new GlobalExecution();
      ResultSet knlvResultSet    = new ResultSet() ;
      Result result    = null;
      String localName = null;

      try
      {
         // The local host name is also the key used to find the result below.
         localName = VerificationUtil.getLocalHost();

      } catch(UnknownHostException uhe)
        {
           Trace.out("UNKNOWNHOSTEXCEPTION: \n"+uhe);

           // If the local host name cannot be resolved, the method returns null without running
           // anything.
           return null;
        }

      // Fetches the kernel version for the local node only, into a fresh ResultSet.
      globalExec.getKernelVersion(new String[] {localName}, knlvResultSet);

      result = (Result)knlvResultSet.getResultTable().get(localName);

      // Status 1 gives the first info element; any other status leaves the result null.
      if(result.getStatus() == 1)
      {
        osversion = result.getResultInfoSet().firstElement();
        Trace.out(5,"Result.OPERATION_SUCCESSFUL:: available " +
                                             "kernel version="+osversion);
      }

      return osversion;
}
}
