/*
 * Checks one kernel parameter on each node against its expected value and records the outcome per
 * node. performVerification fetches raw values through GlobalExecution into a local ResultSet and
 * merges that into the shared m_resultSet. For each node it then asks the wrapped generic task for
 * the expected value, parses the raw output with getData and compares it with meetsRequirements.
 * It then records expected and actual values and writes a report row. On failure it adds an error
 * and, when the generic task asks for it, builds a fixup with generateFixup. All configuration is
 * copied from the generic task in the constructor, and m_paramName can be replaced partway through
 * the node loop.
 */
package oracle.ops.verification.framework.engine.task;

import java.util.ArrayList;
import java.util.List;

import oracle.cluster.verification.SeverityType;
import oracle.ops.mgmt.trace.Trace;
import oracle.ops.verification.framework.engine.ErrorDescription;
import oracle.ops.verification.framework.engine.Result;
import oracle.ops.verification.framework.engine.ResultSet;
import oracle.ops.verification.framework.global.GlobalExecution;
import oracle.ops.verification.framework.report.ReportUtil;
import oracle.ops.verification.framework.util.InvalidRangeManipulationException;
import oracle.ops.verification.framework.util.RangeOfValue;
import oracle.ops.verification.framework.util.RangeOperator;
import oracle.ops.verification.framework.util.RangeType;
import oracle.ops.verification.framework.util.VerificationUtil;
import oracle.sysman.oii.oiix.OiixException;
import oracle.sysman.oip.oipc.oipcf.OipcfFixUpResult;
import oracle.sysman.oip.oipc.oipcr.OipcrIResult;
import oracle.sysman.oip.oipc.oipcr.OipcrResult;
import oracle.sysman.oip.oipc.oipcr.OipcrResultDetails;
import oracle.sysman.prov.fixup.KernelFixes;

public class sTaskKernelParam extends TaskKernelParam
{
  /**
   * Wrapped generic task; performVerification asks it for each node's expected value and whether a
   * fixup is wanted.
   */
  private TaskKernelParam m_pTask;

  /**
   * Label for the "Checking constraint" report line, read once from message 1060 when the class is
   * initialised.
   */
  static String CONSTRAINT_NAME = s_msgBundle.getMessage("1060", false);  

  /**
   * Constructor for all specific Task for Kernel parameter.
   * 
   * @param genTask Generic Task
   */

  public sTaskKernelParam(TaskKernelParam genTask)
  {
    // Fields are copied by reference, so m_resultSet is the same ResultSet object the generic task
    // holds, and per-node results recorded here are visible through it.
    m_pTask = genTask;

    m_resultSet = genTask.m_resultSet;
    m_nodeList = genTask.m_nodeList;
    m_paramName = genTask.m_paramName;
    m_exepctedRange = genTask.m_exepctedRange;
    m_exactEqualTo = genTask.m_exactEqualTo;
    m_expectedStepList = genTask.m_expectedStepList;
    m_maxVal = genTask.m_maxVal;
    m_taskSeverity = genTask.m_taskSeverity;

  }

  /**
   * Obtain the data from the System Call.
   *
   * @param cmdoutput         Command Output
   * @return Object  
   */
  Object getData(String cmdoutput,String paramName)
  {
    // Every unparseable case returns the string "0" instead of null, so callers always get a
    // non-null value.
    String zero = "0";
    // A result of 0 is rejected too: output that starts with '=' has no name before the value.
    if(cmdoutput.indexOf("=") <= 0)    // the output should be <name>=<value>
    {
      return zero;
    }
    // Keeps the text between the first and second '='; for example, "kernel.sem = 250 32000 100
    // 128" gives "250 32000 100 128" after trimming.
    String tval = cmdoutput.split("=")[1];
    tval = tval.trim();

    // If parameter name is ip_local_port_range we need to get a range
    // object.
    if ( paramName.equals("ip_local_port_range") )
    {
       // For example, "32768 61000" becomes the integer range GE 32768 and LE 61000.
       String[] wordArr = tval.split("\\s+");
       if ( wordArr == null || wordArr.length < 2 )
          return zero;

       RangeOfValue rov = new RangeOfValue(RangeType.INTEGER);

       // If include fails, the partly built range is still returned, not "0".
       try
       {
          rov.include(RangeOperator.GE, wordArr[0], RangeOperator.LE, wordArr[1]);
       }
       catch(InvalidRangeManipulationException e)
       {
          if(Trace.isTraceEnabled())
             Trace.out("Ignored error while initializing range " +
                       "for ip_local_port_range:" + e);
       }

       return rov; 
    }

    // Word 0 is the default for single-value parameters and for every parameter on HP-UX.
    int wordInx = 0;
    String osName = VerificationUtil.getCurrentOS().toLowerCase();

    // Except on HP-UX, the semaphore parameter values come as one line of
    // space separated values; pick the word of the requested parameter.

    if ( !osName.contentEquals("hp-ux") &&
         !osName.contentEquals("hp_ux") )
    {
       // With the value line "250 32000 100 128", semmns selects index 1 and yields "32000".
       if ( paramName.equals("semmsl") )
          wordInx = 0;
       else if ( paramName.equals("semmns") )
          wordInx = 1;
       else if ( paramName.equals("semopm") )
          wordInx = 2;
       else if ( paramName.equals("semmni") )
          wordInx = 3;
    }

    String [] wordArr = tval.split("\\s+");
    // Too few words for the selected index gives "0" instead of an index error.
    if ( wordArr == null || wordArr.length < (wordInx+1) )
       return zero;

    tval = wordArr[wordInx] ;

    try
    {
       // The word is parsed to a number and turned back into a string; text that is not numeric
       // gives "0".
       double dval = VerificationUtil.parseStringToNumber(tval);
       return VerificationUtil.parseObjectToString(dval);
    }
    catch(NumberFormatException ne)
    {
       return zero;
    }  
  }

  /**
   * Get the long name of the System parameter from command output.
   *
   * @param cmdoutput         Command Output
   * @return String
   */
  String getName(String cmdoutput, String paramName)
  {
     // Searches for "=" followed by a space, so output without that space returns null and the
     // caller keeps its current name.
     int end = cmdoutput.indexOf("= ");
     
     if(end < 0)    // the cmdoutput should be <name> = <value>
     {
       return null;
     }
     String tval = cmdoutput.substring(0,end);
     tval = tval.trim();

     return tval;
  }

  /**
   * Perform Kernel verification.
   * 
   */
  void performVerification()
  {
    // The fetch fills a fresh ResultSet; uploadResultSet then merges it into the shared set before
    // the per-node statuses below are changed.
    ResultSet knlparamRsltSet = new ResultSet();
    GlobalExecution globalExec = new GlobalExecution();

    globalExec.getKerParam(m_nodeList, m_paramName, knlparamRsltSet);

    m_resultSet.uploadResultSet(knlparamRsltSet);

    ReportUtil.blankln();

    //Print constraint information : Checking constraint
    //
    ReportUtil.println(s_msgBundle.getMessage("1012",
      false, new String[] {CONSTRAINT_NAME, m_paramName}));

    ReportUtil.writeColHeaders(ReportUtil.NODENAME,
              ReportUtil.CURRENT, ReportUtil.REQUIRED, ReportUtil.STATUS);

    Object           cur = null;
    String reqdValueInString = null;

    // A node with no expected value is skipped entirely: no report row, no stored values and no
    // status change.
    for (String node : m_nodeList) 
    {
      reqdValueInString = m_pTask.getExpectedValue(node);

      if(reqdValueInString == null) 
      {
        continue;
      }

      // Looked up by node name in the raw fetch results; status 1 means the value was retrieved.
      Result result = (Result)knlparamRsltSet.getResultTable().get(node);
      // UNKNOWN is the default, so a failed fetch makes meetsRequirements return false and the
      // node is reported as failed.
      cur = ReportUtil.UNKNOWN;

      if(result.getStatus() == 1) 
      {
        cur = result.getResultInfoSet().elementAt(0);
        Trace.out("CURRENT = "+cur);

        // For a blank value, status 2 and error 7544 are added, but the node still goes on to the
        // comparison, where UNKNOWN fails and a failure status is added as well.
        if(cur == null || cur.toString().trim().length() == 0) 
        {
          cur = ReportUtil.UNKNOWN;
          Trace.out("FAILED:: No value returned for param: "+ m_paramName +" on node:" + node);

          ErrorDescription errDesc = new ErrorDescription(s_msgBundle.getMessage("7544", true,
                                                  new String[] {m_paramName, node}), s_msgBundle, "7544");
          m_resultSet.getResult(node).addErrorDescription(errDesc);
          m_resultSet.addResult(node, 2);  
        }
        else
        {
          // cur now holds either a numeric string or a RangeOfValue, and meetsRequirements
          // branches on that type.
          cur = getData(cur.toString(), m_paramName);
          String fullParamName = getName(cur.toString(), m_paramName);

          // The replaced name is used for later nodes and for messages and the fixup.
          if(fullParamName != null)
            m_paramName = fullParamName;
        }
      }  
     
      // check if current value meets requirements
      boolean currentValueVerified = meetsRequirements(cur, reqdValueInString);

      // Expected and actual values are stored for every compared node, whether it passed or
      // failed.
      m_resultSet.getResult(node).setHasResultValues(true); 
      m_resultSet.getResult(node).setExpectedValue(reqdValueInString);
      m_resultSet.getResult(node).setActualValue(String.valueOf(cur)); 
      if (currentValueVerified) 
      {
        Trace.out("Result.OPERATION_SUCCESSFUL:: available value for kernel parameter '"+m_paramName+"' =" + cur);
        ReportUtil.writeRecord(node,cur.toString(),reqdValueInString, ReportUtil.PASSED);
      }
      else 
      {
        // In CLI mode, failures of port range parameters with ignorable
        // severity are reported as ignorable failures
        String nstatus;
        // A failure counts as ignorable (status 4) only when all three hold: CLI mode, a name that
        // contains one of the port-range parameter names, and IGNORABLE task severity; anything
        // else gets status 3.
        if ( m_isCLImode && 
			 ( m_paramName.contains("ip_local_port_range") || 	
 			   m_paramName.contains("tcp_ephemeral_low") ||	
 			   m_paramName.contains("tcp_ephemeral_high") ||	
 			   m_paramName.contains("udp_ephemeral_low") ||	
 			   m_paramName.contains("udp_ephemeral_high") ||	
 			   m_paramName.contains("tcp_smallest_anon_port") ||	
			   m_paramName.contains("tcp_largest_anon_port") ||	
			   m_paramName.contains("udp_smallest_anon_port") ||	
			   m_paramName.contains("udp_largest_anon_port") ) && 
 			 SeverityType.IGNORABLE.equals(m_taskSeverity) )
        {
          m_resultSet.addResult(node, 4);
          nstatus = ReportUtil.FAILED_IGNORABLE;
        }
        else
        {
          m_resultSet.addResult(node, 3);
          nstatus = ReportUtil.FAILED; 
        }

        if (!currentValueVerified) 
        {
             // Message 7543 is filled with the name, node, expected and actual value, but the
             // description is tagged with id 1201.
             String nmsg = s_msgBundle.getMessage("7543", true,
                                         new String[] {m_paramName,
                                         node, reqdValueInString, String.valueOf(cur)});
            ErrorDescription errDesc = new ErrorDescription(nmsg, s_msgBundle, "1201");
            m_resultSet.getResult(node).addErrorDescription(errDesc);

            // A fixup is attempted only when the generic task asks for one.
            if ( m_pTask.isFixupReqd() )
               generateFixup(reqdValueInString, node, cur);
         }

         ReportUtil.writeRecord(node,cur.toString(),reqdValueInString,nstatus);
       }
    }
  }

  /*
   * This method attempts to generate fixup for the currently processed
   * kernel parameter.
   *
   */
  private void generateFixup(String reqdValueInString, String node, Object avl)
  {
    Trace.out("Attempting to generate fixup for kernel param: " + m_paramName);

    // Get all files needed to generate fixup for kernel parameters
    ArrayList<String> fileList = getFixupFiles(node, m_resultSet);


    // When getFixupFiles returns null, nothing is generated and no error is recorded.
    if ( fileList != null )
    {
       OipcrIResult oResult = OipcrResult.FAILED_RESULT;

       // The "aio-max-nr" parameter is passed with underscores.
       String param_name;
       // aio-max-nr is the one name rewritten, to aio_max_nr, before it goes into the fixup
       // strings.
       if (m_paramName.equals("aio-max-nr"))
       {
          param_name = "aio_max_nr";
       }
       else 
       {
          param_name = m_paramName;
       }

       // Build the expected value string
       String sExpectedValue;
       // Without an expected range, this gives name=value, for example "shmmni=4096"; with one, it
       // uses the range's bounded string.
       if ( m_exepctedRange == null )
          sExpectedValue = param_name + "=" + reqdValueInString;
       else
          sExpectedValue = param_name + "=" + 
                      m_exepctedRange.getBoundedRangeString();

       Trace.out("sExpectedValue = '" + sExpectedValue + "'");

       // Obtain the actual value
       String sActualValue;
       // The actual value is formatted the same way, so range values appear as bounded strings and
       // scalars as their text.
       if ( avl instanceof RangeOfValue )
          sActualValue = param_name + "=" + 
                         ((RangeOfValue)avl).getBoundedRangeString();
       else
          sActualValue = param_name + "=" + avl.toString();

       Trace.out("sActualValue = '" + sActualValue + "'");

       OipcrResultDetails oResData =  
         new OipcrResultDetails(sActualValue, sExpectedValue, oResult);

       List oResDetails = new ArrayList();
       oResDetails.add(oResData);

       // The details carry FAILED_RESULT and are wrapped as the single entry of the result passed
       // to KernelFixes together with the node and the file list.
       oResult = new OipcrResult(oResDetails);

       OipcfFixUpResult fixupRslt = 
         KernelFixes.enableKernelFixes(null, node, oResult, fileList);
       
       //Check the fixup result
       if(fixupRslt.getFixUpResult() != OipcfFixUpResult.PASSED)
       {
          // On any outcome other than PASSED, message 7722 is recorded, with the exception text
          // appended after LSEP when there is one, both as an error description and through
          // addFixupGenError.
          String errMsg = s_msgBundle.getMessage("7722",true,
                               new String[] {m_paramName, node});
          OiixException oiEx = fixupRslt.getFixUpException();
          if ( oiEx != null )
             errMsg += LSEP + oiEx.getErrorMessage();

           Trace.out("Fixup generation failed::"+(oiEx != null ? oiEx.getErrorMessage() : ""));
           m_resultSet.addErrorDescription(node, 
               new ErrorDescription(errMsg,s_msgBundle,"7722"));
           addFixupGenError(node, errMsg);
         }
        else
        {
          Trace.out("Fixup was successfully generated for setting kernel parameter '" + 
                     param_name + "' on node '" + node + "'");
          // Marks the node's result as having a fixup available.
          m_resultSet.getResult(node).setFixupAvailable(true);
        }
    }
  }

  /**
   * Compares a parsed value with the requirement: UNKNOWN always fails, and otherwise the branch
   * depends on whether the value is a range and whether an expected range exists. Without a range
   * and with m_exactEqualTo false, "65536" against "65536" passes and "1024" does not.
   */
  boolean meetsRequirements(Object value, String reqdValueInString)
  {
    if(ReportUtil.UNKNOWN.equals(value))
    {
      return false;
    }
    boolean verified;
    
    if(value instanceof RangeOfValue) 
    {
      // Without an expected range, the actual range's contains is checked against a single-value
      // range built from the required string.
      if(m_exepctedRange == null)
      {
        try
        {
          RangeOfValue rov = new RangeOfValue(RangeType.INTEGER);
          rov.include(RangeOperator.EQ, reqdValueInString);
          verified = ((RangeOfValue)value).contains(rov);
        }
        catch(InvalidRangeManipulationException e1)
        {
          // If the range cannot be built or compared, the check counts as failed.
          verified = false;
        }
      }
      else 
      {
        try 
        {
          // With an expected range, that range must contain the actual range.
          verified = m_exepctedRange.contains((RangeOfValue)value);
        }
        catch(InvalidRangeManipulationException e1) 
        {
          verified = false;
        }
      }
    }
    else 
    {
      if(m_exepctedRange == null) 
      {
        // Both sides are compared numerically: exact equality when m_exactEqualTo is set,
        // otherwise actual at least required.
        if(m_exactEqualTo)
        { 
          verified = (VerificationUtil.parseStringToNumber(value.toString()) == 
                      VerificationUtil.parseStringToNumber(reqdValueInString));
        }
        else
        {
          verified = (VerificationUtil.parseStringToNumber(value.toString())>= 
                    VerificationUtil.parseStringToNumber(reqdValueInString));
        }
      }
      else 
      {
        try 
        {
          // A scalar against an expected range: builds the range of values at or above the actual
          // value and asks whether it contains the expected range.
          RangeOfValue rov = new RangeOfValue(RangeType.INTEGER);
          rov.include(RangeOperator.GE, value);
          verified = rov.contains(m_exepctedRange);
        }
        catch(InvalidRangeManipulationException e1) 
        {
          // A range error counts as not verified.
          verified = false;
        }
      }
    }
    return verified;
  }

}
