package oracle.ops.verification.framework.engine.task;

import java.util.Enumeration;
import java.util.Hashtable;

import oracle.ops.mgmt.trace.Trace;
import oracle.ops.verification.framework.engine.Result;
import oracle.ops.verification.framework.engine.ResultSet;
import oracle.ops.verification.framework.global.GlobalExecution;
import oracle.ops.verification.framework.util.VerificationUtil;

/**
 * This class is used to check the core file name 
 * consistency across the nodes.
 */

public class sTaskCoreFileNameConsistency
{
	
  private final String CORE_PATTERN_CMD = "/usr/bin/coreadm \\| /usr/bin/grep \\'init core file pattern\\'";
  private final String CORE_ENABLED = "/usr/bin/coreadm \\| /usr/bin/grep \\'per-process core dumps: enabled\\'";
  
  /**
   * Constructor.
   * @param none
   */
  sTaskCoreFileNameConsistency()
  { }

  /**
   * Collects the core file name pattern of each node and groups the
   * nodes by pattern.
   * @param nodeList the nodes to check
   * @param rsltSet the result set to update
   * @param node_pattern a hash table indexed by the core name patterns
   */
  public void checkCoreFileNameConsitency(String[] nodeList, ResultSet rsltSet, Hashtable node_pattern)
  {
    GlobalExecution globalExec = new GlobalExecution();
    globalExec.runGenericCmd( nodeList, CORE_PATTERN_CMD, rsltSet);        
      
    /*Store all results into the appropriate corresponding bins*/
    Hashtable rsltTab = rsltSet.getResultTable();
    Enumeration e = rsltTab.keys();
    
    while(e.hasMoreElements())
    {
      // Reset for each node. A node whose pattern output is empty, has no usable value after ':',
      // or has per-process core dumps disabled is grouped under this text.
      String token = "Core dump is disabled";
      String node = (String)e.nextElement();
      Result result = (Result)rsltTab.get(node);
      // Nodes where the command failed are left out of node_pattern entirely.
      if(result.getStatus()==1)
      {
        String output = VerificationUtil.fetchVerificationValue(result.getResultInfoSet().firstElement());
        output = output.trim();
        // Short-circuit order matters: the second remote coreadm run happens only when a pattern
        // was read.
        if (output!=null && output.length()>0 && isCoreDumpEnabled(node))
        {
          // For example, "init core file pattern: core" gives token "core". Because output is
          // trimmed, any text after the colon is non-blank.
          int index = output.indexOf(':');
          if (index!=-1 && (index + 1) < output.length())
            token = output.substring(index+1).trim();
        }
        
        if(Trace.isLevelEnabled(1))
        {
          Trace.out("Core Pattern on " + token + "  Node " + node);
        }
        VerificationUtil.updateResultMap(node_pattern, token, node);
      }
    }
  }

  /**
   * Returns true only when the grep for enabled per-process core dumps printed something on the
   * node. A failed run is marked status 2 in its own local result set and reported as disabled.
   */
  boolean isCoreDumpEnabled(String node)
  {
    GlobalExecution globalExec = new GlobalExecution();
    ResultSet rsltSet = new ResultSet();
    boolean retVal = false;
    
    globalExec.runGenericCmd( new String[]{ node }, CORE_ENABLED, rsltSet);        
      
    /*Store all results into the appropriate corresponding bins*/
    Hashtable rsltTab = rsltSet.getResultTable();
    Result result = (Result)rsltTab.get(node);
    if(result.getStatus()==1)
    {
        String output = VerificationUtil.fetchVerificationValue(result.getResultInfoSet().firstElement());
        output = output.trim();
        if (output!=null && output.length()>0)
          return true;
    }
    else
      result.setStatus(2);
    
    return false;
}

}
