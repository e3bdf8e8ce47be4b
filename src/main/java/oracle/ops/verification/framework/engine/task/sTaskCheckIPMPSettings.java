package oracle.ops.verification.framework.engine.task;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Set;

import oracle.cluster.cmdtools.OIFCFGResult;
import oracle.cluster.deployment.ClusterwareInfo;
import oracle.cluster.install.InstallException;
import oracle.ops.mgmt.cluster.Constants;
import oracle.ops.mgmt.trace.Trace;
import oracle.ops.verification.framework.engine.ErrorDescription;
import oracle.ops.verification.framework.engine.Result;
import oracle.ops.verification.framework.engine.ResultSet;
import oracle.ops.verification.framework.network.VerifyNetwork;
import oracle.ops.verification.framework.report.ReportUtil;
import oracle.ops.verification.framework.util.VerificationUtil;

/**
 * This class will do the consistency checking between the Interfaces being used
 * for IPMP on a node and the interfaces which are classified as private and
 * public in cluster configuration data.
 *
 */
public class sTaskCheckIPMPSettings extends Task
{
  private boolean m_isPre = false;
  /**
   * Global lists apply to every node. The node-specific tables are keyed by OIFCFG scope or node
   * name, and their entries are added on top of the globals for that node only.
   */
  private List<IfInfo> m_globalPrivateInterfaceList = null;
  private List<IfInfo> m_globalPublicInterfaceList = null;
  private Hashtable<String, List<IfInfo>> m_nodeSpecificPrivateInterfaceList = null;
  private Hashtable<String, List<IfInfo>> m_nodeSpecificPublicInterfaceList = null;
  /**
   * Filled by checkInterfaceConsistencyNode, one message per inconsistent group, and printed after
   * the report table.
   */
  private List<String> m_ErrorMsgList = new ArrayList<String>();

  /**
   * Constructor taking node list and pre or post CRS config
   * 
   * @param nodeList
   * @param isPreCRS -
   *          indicates whether pre or postcrs configuration scenario
   */
  public sTaskCheckIPMPSettings(String[] nodeList, boolean isPreCRS)
  {

    super();
    m_nodeList = nodeList;
    m_isPre = isPreCRS;
    m_globalPrivateInterfaceList = new ArrayList<IfInfo>();
    m_globalPublicInterfaceList = new ArrayList<IfInfo>();
    m_nodeSpecificPrivateInterfaceList = new Hashtable<String, List<IfInfo>>();
    m_nodeSpecificPublicInterfaceList = new Hashtable<String, List<IfInfo>>();
  }

  /**
   * Super class method implementation which calls performInterfaceConsistency
   * method performs the actual checking.
   */
  @Override
  public boolean performTask()
  {
    return performInterfaceConsistency();
  }

  /**
   * This methods enumerates all the IPMP groups on all the nodes and checks if
   * there is no mis-configuration of the private and public interfaces
   * participating in IPMP group.
   * 
   * <p>
   * This method finds the list of IPMP groups and their interfaces on all the
   * nodes using VerifyNetwork class from oracle.ops.verification.framework.network This method
   * then finds the mapping of public/private interfaces per node from OIFCFG,
   * or from the installer variable in the pre CRS case.
   * It then checks for the following
   * <ul>
   * <li>If a set of IPMP interfaces, which contains some of the configured
   * private/public interfaces, also contains any interfaces which are not
   * classified as private/public then the set of IPMP interfaces is considered
   * not consistent</li>
   * </ul>
   */
  private boolean performInterfaceConsistency( )
  {
    boolean result = false;
    ReportUtil.blankln();
    String msgString = null;

    ResultSet ipmpResSet = new ResultSet();
    ResultSet currentConfigResSet = new ResultSet();
    ReportUtil.blankln();
    ReportUtil.sureprintln(s_gMsgBundle.getMessage("1502", false));
    // Get the current public/private interface classification.
    if (m_isPre)
    {
      // Not a Post CRS configuration. Need to retrieve interface list using
      // Installer variables
      Trace.out("Pre CRS install scenario, and hence retrieving interconnect list using Installer variable");
      retrieveInterfaceListPre(currentConfigResSet);
    }
    else
    {
      try
      {
        retrieveInterfaceListPost();
        // OIFCFG output is cluster-wide, so one success covers every node. A failure below
        // likewise marks every node.
        currentConfigResSet.addResult(m_nodeList, 1);
      }
      catch (InstallException e)
      {
        Trace.out("Caught InstallException, Could not run OIFCFG error is "
            + e.getMessage());
        currentConfigResSet.addErrorDescription(m_nodeList,
            new ErrorDescription(
                s_gMsgBundle.getMessage("1512", true) + Constants.LINE_SEPARATOR +
                e.getMessage()));
        currentConfigResSet.addResult(m_nodeList, 2);
        result = false;
      }
    }
    // Get the IPMP configuration info on all the nodes.
    HashMap<String, Hashtable<String, List<String>>> allIPMPGroupInterfaceList = new VerifyNetwork()
        .getIPMPConfigInfo(m_nodeList, ipmpResSet);
    /*
     * This means there was a exception and no node could be verified
     */
    if (!ipmpResSet.anySuccess())
    {
      // Take the result accumulated in local result table and update in this
      // task's result table.
      Trace.out("Failure in retrieval of IPMP configuration information on all nodes");
      m_resultSet.uploadResultSet(ipmpResSet);
      ReportUtil.printError(s_gMsgBundle.getMessage("1510", true));
      result = false;
    }
    else if (!currentConfigResSet.anySuccess())
    {
      Trace
          .out("Failure in retrieval of Current configuration of public and private classification");
      // Take the result accumulated in local result table and update in this
      // task's result table.
      m_resultSet.uploadResultSet(currentConfigResSet);
      ReportUtil.printError(s_gMsgBundle.getMessage("1512", true));
      result = false;
    }
    else if (m_globalPrivateInterfaceList.size() == 0
        && m_globalPublicInterfaceList.size() == 0
        && m_nodeSpecificPrivateInterfaceList.size() == 0
        && m_nodeSpecificPublicInterfaceList.size() == 0)
    {
      Trace
          .out("No interface information available about the current configuration");
      msgString = s_gMsgBundle.getMessage("1512", true);
      ReportUtil.printError(msgString);
      m_resultSet.addErrorDescription(new ErrorDescription(msgString));
      m_resultSet.addResult(m_nodeList, 2);
      result = true;
    }
    else
    {
      // Print the header of the report.
      m_resultSet.uploadResultSet(currentConfigResSet);
      m_resultSet.uploadResultSet(ipmpResSet);
      ReportUtil.writeColHeaders(ReportUtil.NODENAME, ReportUtil.STATUS,
          ReportUtil.COMMENT);

      // Go through the result table to check on which node IPMP had success
      // and failure and Interface consistency check will be performed on
      // those nodes which are successful.
      Hashtable ht = m_resultSet.getResultTable();
      Enumeration e = ht.keys();
      while (e.hasMoreElements())
      {
        String node = (String) e.nextElement();
        Result rslt = (Result) ht.get(node);
        // Only nodes with status 1 get the consistency check. Every other status gets a FAILED
        // row, with message 1513 for status 2 and 1511 otherwise.
        if (rslt.getStatus() == 1)
        {
          Hashtable<String, List<String>> ipmpGroupIfListPair = allIPMPGroupInterfaceList
              .get(node);
          // A node with no IPMP groups has nothing to be inconsistent and passes.
          if (ipmpGroupIfListPair.isEmpty())
          {
            msgString = s_gMsgBundle.getMessage("1507", false);
            ReportUtil.writeRecord(node, ReportUtil.PASSED, msgString);

            m_resultSet.addResult(node, 1);
          }

          else
          {
            result = validateInterfaceConsistency(node, ipmpGroupIfListPair);
          }
        }
        else
        {
          if (rslt.getStatus() == 2)
          {
            msgString = s_gMsgBundle.getMessage("1513", false,
                new String[]
                { node });
            m_resultSet.addErrorDescription(node,
                new ErrorDescription(s_gMsgBundle.getMessage("1513", true,
                    new String[]
                    { node })));
          }
          else
          {
            msgString = s_gMsgBundle.getMessage("1511", false,
                new String[]
                { node });
            m_resultSet.addErrorDescription(node,
                new ErrorDescription(s_gMsgBundle.getMessage("1511", true,
                    new String[]
                    { node })));
          }
          ReportUtil.writeRecord(node, ReportUtil.FAILED, msgString);
        }
      }
    }
    // Print all the error messages which were found during IPMP consistency
    // checking.
    for (String errorMsg : m_ErrorMsgList)
      ReportUtil.sureprintln(errorMsg);

    m_resultSet.setStatus();
    // The returned outcome comes only from whether any node in the task result set failed, after
    // setStatus has run.
    result = !m_resultSet.anyFailure();
    if (result)
      msgString = s_gMsgBundle.getMessage("1503", false);
    else
      msgString = s_gMsgBundle.getMessage("1505", false);

    ReportUtil.printResult(msgString);
    return result;
  }

  private boolean validateInterfaceConsistency(String node,
      Hashtable<String, List<String>> ipmpInterfaces)
  {
    boolean isConsistent = true;
    Trace.out(ipmpInterfaces);
    Trace.out("The IPMP info for node  " + node + " is " + ipmpInterfaces);
    List<IfInfo> configuredPublicInterfaces = getPublicIfListForNode(node);
    List<IfInfo> configuredPrivateInterfaces = getPrivateIfListForNode(node);
    // Public and private sets are checked separately. Each set is checked only when at least one
    // of its interfaces sits in some IPMP group, so a node whose groups hold no configured
    // interface passes.
    if (checkInterfaceExistInIPMPGroups(ipmpInterfaces,
        configuredPublicInterfaces))
    {
      Trace
          .out("One of the interfaces in current private/public network classification is participating in IPMP group");
      isConsistent = checkInterfaceConsistencyNode(node, ipmpInterfaces,
          configuredPublicInterfaces, true);
    }

    if (checkInterfaceExistInIPMPGroups(ipmpInterfaces,
        configuredPrivateInterfaces))
    {
      // Keep a public inconsistency found above.
      isConsistent = checkInterfaceConsistencyNode(node, ipmpInterfaces,
          configuredPrivateInterfaces, false) && isConsistent;
    }
    // The result table is updated for each node
    // The tuple<N,S,C> is added to report as shown below
    if (isConsistent)
    {
      m_resultSet.addResult(node, 1);
      ReportUtil.writeRecord(node, ReportUtil.PASSED, ReportUtil.MATCHED);
    }
    else
    {
      ReportUtil.writeRecord(node, ReportUtil.FAILED, s_gMsgBundle.getMessage(
          "1506", false));
      // This status is set again per node even though checkInterfaceConsistencyNode already
      // recorded it for each failing group.
      m_resultSet.addResult(node, 3);
    }
    return isConsistent;
  }

  private boolean checkInterfaceConsistencyNode(String node,
      Hashtable<String, List<String>> ipmpInterfaces,
      List<IfInfo> interfacesToVerify, boolean checkPublic)
  {
    boolean isConsistent = true;
    Trace.out("Checking the IPMP interface consistency for node " + node);
    Trace.out(ipmpInterfaces);
    Set<String> groupNames = ipmpInterfaces.keySet();
    for (String group : groupNames)
    {
      List<String> ipmpInterfaceListForGroup = ipmpInterfaces.get(group);
      List<String> additionalParticipatingInterfaces = new ArrayList<String>();
      int numOfMatchingElems = getCommonElemCount(ipmpInterfaceListForGroup,
          interfacesToVerify);
      Trace.out("Number of matching interfaces between IPMP group " + group
          + " and current interface list is " + numOfMatchingElems);
      // A group counts as consistent only when every member matched a configured name. Groups with
      // no matching member are skipped entirely, so they never fail the node.
      if (numOfMatchingElems > 0)
        if (numOfMatchingElems == ipmpInterfaceListForGroup.size())
        {
          Trace.out("CONSISTENT : on node " + node + " the IPMP group " + group
              + " contains all the configured "
              + (checkPublic ? "PUBLIC" : "PRIVATE")
              + " interfaces as members of failover group");
          continue;
        }
        else
        {
          if (Trace.getCurrentTraceLevel() == 5)
            Trace.out("INCONSISTENT : on node " + node
                + " IPMP group " + group + " contains all the configured "
                + (checkPublic ? "PUBLIC" : "PRIVATE")
                + " interfaces as members of failover group and has additional interfaces");
          // Membership is judged by exact, case-sensitive name alone. Subnets are not compared
          // here.
          for (String ipmpIfName : ipmpInterfaceListForGroup)
          {
            boolean found = false;
            Trace.out("checking if " + ipmpIfName + " exists in  "
                + interfacesToVerify);
            for (IfInfo ifdata : interfacesToVerify)
            {
              if (ifdata.getName().equals(ipmpIfName))
                found = true;
            }

            if (!found)
            {
              Trace.out("Additional interface " + ipmpIfName);
              additionalParticipatingInterfaces.add(ipmpIfName);
            }
          }
          if (additionalParticipatingInterfaces.size() > 0)
          {
            isConsistent = false;
            Trace.out("On node " + node + " The IPMP group " + group
                + " in which all the configured "
                + (checkPublic ? "PUBLIC" : "PRIVATE")
                + " Interfaces participate has following additional Interfaces "
                + additionalParticipatingInterfaces);
            String ipmpIfList = VerificationUtil
                .strList2List(ipmpInterfaceListForGroup);
            // Create a list of if which have subnet details as well so that it
            // can be printed.
            List<String> interfaceToVerifyWithSubnetList = new ArrayList<String>();
            for (IfInfo ifdata : interfacesToVerify)
            {
              interfaceToVerifyWithSubnetList.add(ifdata.getSubnet().startsWith(
                  "/") ? ifdata.getName() + ifdata.getSubnet() : ifdata
                  .getName() + "/" + ifdata.getSubnet());
            }
            String nodeConfiguredIfList = VerificationUtil
                .strList2List(interfaceToVerifyWithSubnetList);
            String additionalIpmpFailoverIfList = VerificationUtil
                .strList2List(additionalParticipatingInterfaces);
            String message = null;
            if (checkPublic)
              message = s_gMsgBundle.getMessage("1509", true, new String[]
              { group, ipmpIfList, node, additionalIpmpFailoverIfList,
                  nodeConfiguredIfList });
            else
              message = s_gMsgBundle.getMessage("1508", true, new String[]
              { group, ipmpIfList, node, additionalIpmpFailoverIfList,
                  nodeConfiguredIfList });

            // Messages are held until the whole node table has been written, then printed below
            // it.
            m_ErrorMsgList.add(message);
            m_resultSet.addResult(node, 3);
            m_resultSet.addErrorDescription(node, new ErrorDescription(message));
          }
        }
    }
    return isConsistent;
  }

  /**
   * This methods retrieves the Cluster wide Interface information from CRS
   * config using OiFCFG utility.
   * 
   * @throws InstallException
   */
  private void retrieveInterfaceListPost( ) throws InstallException
  {
    List<OIFCFGResult> cluIfs = null;

    ClusterwareInfo cluInfo = new ClusterwareInfo();
    // OIFCFG is expected in the bin directory of the CRS home.
    String oifcfgLoc = VerificationUtil.getCRSHome() + FSEP + "bin";
    cluIfs = cluInfo.listClusterInterfaces(oifcfgLoc);
    Trace.out("Retrieved total " + cluIfs.size() + " if objects");
    for (OIFCFGResult ifObj : cluIfs)
    {
      String ifName = ifObj.getInterfaceName();
      String scope = ifObj.getNodeScope();
      String type = ifObj.getInterfaceType();
      InetAddress subnet = ifObj.getSubnet();
      Trace.out("Processing the interface " + ifName + " with scope " + scope
          + " type " + type + " subnet " + subnet);

      // Entries missing a name, scope or type cannot be classified and are dropped.
      if (ifName == null || scope == null || type == null)
        continue;
      // Type matching is case-insensitive and by substring. An entry that is neither public nor
      // cluster_interconnect is ignored.
      boolean isPublic = type.toLowerCase().contains("public");
      boolean isPrivate = type.toLowerCase().contains("cluster_interconnect");
      // Any scope other than "global" is used as the map key. getPublicIfListForNode and
      // getPrivateIfListForNode look up by node name, so a node-specific entry applies only when
      // its scope equals that name.
      boolean isGlobal = scope.equalsIgnoreCase("global");
      if (ifName.contains("*") || ifName.contains("?"))
      {
        Trace.out("The interface name contains wildcards " + ifName);
        // Wildcard entries are resolved against each node's own interface list and stored per
        // node, never globally. Any entry not typed public lands in the private lists.
        resolveAndAddIfNameWithWildCards(ifName, subnet, isPublic);
      }
      else
      {
        // The subnet is stored in InetAddress.toString() form, which the report formatting in
        // checkInterfaceConsistencyNode relies on.
        IfInfo ifData = new IfInfo(ifName, subnet.toString());
        if (isPublic)
        {
          Trace.out("Adding ifname " + ifName + " to public list");
          if (isGlobal)
          {
            m_globalPublicInterfaceList.add(ifData);
            Trace.out("Added in global public list");
          }
          else
          {
            if (m_nodeSpecificPublicInterfaceList.containsKey(scope))
              m_nodeSpecificPublicInterfaceList.get(scope).add(ifData);
            else
            {
              List<IfInfo> ifDataList = new ArrayList<IfInfo>();
              ifDataList.add(ifData);
              m_nodeSpecificPublicInterfaceList.put(scope, ifDataList);
            }
            Trace.out("Added in public list of node " + scope);
          }
        }
        if (isPrivate)
        {
          Trace.out("Adding ifname " + ifName + " to private list");
          if (isGlobal)
          {
            m_globalPrivateInterfaceList.add(ifData);
            Trace.out("Added in global private list");
          }
          else
          {
            if (m_nodeSpecificPrivateInterfaceList.containsKey(scope))
              m_nodeSpecificPrivateInterfaceList.get(scope).add(ifData);
            else
            {
              List<IfInfo> ifDataList = new ArrayList<IfInfo>();
              ifDataList.add(ifData);
              m_nodeSpecificPrivateInterfaceList.put(scope, ifDataList);
            }
            Trace.out("Added in private list of node " + scope);
          }
        }
      }
    }
  }

  private void resolveAndAddIfNameWithWildCards(String ifName,
      InetAddress subnet, boolean isPublic) throws InstallException
  {
    ClusterwareInfo cluInfo = new ClusterwareInfo();
    String oifcfgLoc = VerificationUtil.getCRSHome() + FSEP + "bin";
    String regex = null;

    if (ifName != null && ifName.contains("*"))
    {
      // Modify ifName to a regular expression form that can be passed to
      // Pattern.compile
      regex = ifName.substring(0, ifName.indexOf("*"));
      // A "*" becomes ".*" unless the text before it already ends in "." (then only "*" is added),
      // so "eth*" gives "eth.*" and "eth.*" stays "eth.*". Only the first "*" is converted, and
      // any "." or later wildcard is left for the regex engine to read.
      regex = regex + (regex.endsWith(".") ? "*" : ".*");
      regex = regex + ifName.substring(ifName.indexOf("*") + 1);
    }
    else if (ifName != null && ifName.contains("?"))
    {
      // Modify ifName to a regular expression form that can be passed to
      // Pattern.compile
      regex = ifName.substring(0, ifName.indexOf("?"));
      // "?" becomes ".?", matching zero or one character, so "bge?" gives "bge.?" and also matches
      // "bge" itself. If the name also holds a "*", the "*" branch runs instead and any "?" stays
      // a regex quantifier.
      regex = regex + (regex.endsWith(".") ? "?" : ".?");
      regex = regex + ifName.substring(ifName.indexOf("?") + 1);
    }
    else
    {
      regex = ifName;
    }
    for (String node : m_nodeList)
    {
      Trace.out("Looking for interfaces matching the wildcard pattern " + regex
          + " on node " + node + " with the subnet as " + subnet.toString());
      List<OIFCFGResult> cluIfs = cluInfo.listInterfaces(node, oifcfgLoc);
      for (OIFCFGResult ifObj : cluIfs)
      {
        String ifCurr = ifObj.getInterfaceName();
        InetAddress subnetCurr = ifObj.getSubnet();
        Trace.out("Trying to Match the interface " + ifCurr
            + " with regular expression " + regex
            + " also checking subnet " + subnetCurr + " with subnet " + subnet);
        // String.matches needs the whole name to match the pattern, and the subnet must be equal
        // too. A name that fits the wildcard on another subnet is not added.
        if (ifCurr.matches(regex) && subnetCurr.equals(subnet))
        {
          if (isPublic)
          {
            Trace.out("Found matching public interface " + ifCurr
                + " for wildcard pattern " + ifName + " with subnet " + subnet);
            if (m_nodeSpecificPublicInterfaceList.containsKey(node))
              m_nodeSpecificPublicInterfaceList.get(node).add(
                  new IfInfo(ifCurr, subnetCurr.toString()));
            else
            {
              List<IfInfo> ifList = new ArrayList<IfInfo>();
              ifList.add(new IfInfo(ifCurr, subnetCurr.toString()));
              m_nodeSpecificPublicInterfaceList.put(node, ifList);
            }
          }
          else
          {
            Trace.out("Found matching private interface " + ifCurr
                + " for wildcard pattern " + ifName + " with subnet " + subnet);
            if (m_nodeSpecificPrivateInterfaceList.containsKey(node))
              m_nodeSpecificPrivateInterfaceList.get(node).add(
                  new IfInfo(ifCurr, subnetCurr.toString()));
            else
            {
              List<IfInfo> ifList = new ArrayList<IfInfo>();
              ifList.add(new IfInfo(ifCurr, subnetCurr.toString()));
              m_nodeSpecificPrivateInterfaceList.put(node, ifList);
            }
          }
        }
      }
    }
  }

  private void retrieveInterfaceListPre(ResultSet currentConfigResSet)
  {
    String[] interconnectLst = null;
    String[] niInfo = null;
    String ifName = null;
    String ifType = null;
    String subnet = null;

    // If the variable is missing or blank, no result is added. The caller then sees no success in
    // currentConfigResSet and reports message 1512 for every node.
    String niList = VerificationUtil.getVariableValue("INTERCONNECT_LIST");
    if (niList == null || niList.trim().length() == 0)
      return;
    Trace.out("INTERCONNECT_LIST: '" + niList + "'");
    // each NI is coded as <NI name>:<subnet>:<NI type>
    interconnectLst = VerificationUtil.string2strArr(niList);

    // process each NI
    for (String interconnect : interconnectLst)
    {
      // extract NI name, subnet and type
      niInfo = interconnect.split(":");
      if (niInfo.length != 3)
      {
        Trace.out("error parsing" + interconnect); // this is internal issue,
                                                    // no need to translate
        continue;
      }

      ifName = niInfo[0];
      subnet = niInfo[1];
      ifType = niInfo[2];
      // A name in double quotes, e.g. "\"eth0\"", is reduced to eth0. Unquoted names are used as
      // given.
      if (ifName != null && ifName.startsWith("\"") && ifName.endsWith("\""))
      {
        ifName = ifName.trim();
        ifName = ifName.substring(ifName.indexOf("\"") + 1, ifName
            .lastIndexOf("\""));
      }
      // add it to the global public interface list
      if ("PUB".equalsIgnoreCase(ifType))
      {
        Trace.out("From INTERCONNECT_LIST Added if " + ifName
            + " with subnet " + subnet + " to global Public interface list");
        m_globalPublicInterfaceList.add(new IfInfo(ifName, subnet));
      }
      // add it to the global private (cluster_interconnects) list
      if ("PVT".equalsIgnoreCase(ifType))
      {
        Trace.out("From INTERCONNECT_LIST Added if " + ifName
            + " with subnet " + subnet + " to global Private interface list");
        m_globalPrivateInterfaceList.add(new IfInfo(ifName, subnet));
      }
    }
    // Success is recorded for all nodes even when no entry parsed. The empty-list test in
    // performInterfaceConsistency then catches that case.
    currentConfigResSet.addResult(m_nodeList, 1);
  }

  private List<IfInfo> getPublicIfListForNode(String node)
  {
    // Add all the global public interfaces and also the node specific public
    // interfaces to perform the validation.
    List<IfInfo> ifList = new ArrayList<IfInfo>();
    if (m_globalPublicInterfaceList.size() > 0)
    {
      ifList.addAll(m_globalPublicInterfaceList);
    }
    // Node-specific entries are appended after the globals. A node with no entry of its own gets
    // the globals only.
    if (m_nodeSpecificPublicInterfaceList.size() > 0
        && m_nodeSpecificPublicInterfaceList.containsKey(node))
      ifList.addAll(m_nodeSpecificPublicInterfaceList.get(node));

    return ifList;
  }

  private List<IfInfo> getPrivateIfListForNode(String node)
  {
    // Add all the global private interfaces and also the node specific private
    // interfaces to perform the validation.
    List<IfInfo> ifList = new ArrayList<IfInfo>();
    if (m_globalPrivateInterfaceList.size() > 0)
    {
      ifList.addAll(m_globalPrivateInterfaceList);
    }
    if (m_nodeSpecificPrivateInterfaceList.size() > 0
        && m_nodeSpecificPrivateInterfaceList.containsKey(node))
      ifList.addAll(m_nodeSpecificPrivateInterfaceList.get(node));
    return ifList;
  }

  /**
   * This method will return true if any of the interfaces supplied in
   * interfaceList exist in any of the IPMP group.
   * 
   * @param ipmpGroupInterfaceListPair
   * @param interfaceList
   * @return true or false depending upon the existence of matching interfaces
   */
  private boolean checkInterfaceExistInIPMPGroups(
      Hashtable<String, List<String>> ipmpGroupInterfaceListPair,
      List<IfInfo> interfaceList)
  {
    boolean ret = false;
    Set<String> groups = ipmpGroupInterfaceListPair.keySet();
    for (String group : groups)
    {
      if (getCommonElemCount(ipmpGroupInterfaceListPair.get(group),
          interfaceList) > 0)
      {
        ret = true;
        break;
      }
    }
    return ret;
  }

  /**
   * Compare the two lists for number of elements one in other list and returns
   * the count of elements which exist in both lists.
   * 
   * @param list1
   * @param list2
   * @return Number of elements existing in both lists.
   */
  private int getCommonElemCount(List<String> list1, List<IfInfo> list2)
  {
    // Each element of list1 is counted once, even when list2 holds its name twice (an interface
    // that is both global and node-specific), since the count is compared with the group size.
    int numOfMatchinElems = 0;
    for (String ifName : list1)
    {
      for (IfInfo ifinformation2 : list2)
      {
        if (ifName.equals(ifinformation2.getName()))
        {
          numOfMatchinElems++;
          break;
        }
      }
    }
    return numOfMatchinElems;
  }

  /**
   * Pairs an interface name with its subnet text, which is either InetAddress.toString() output or
   * the raw installer value.
   */
  private class IfInfo
  {
    private String m_name = null;
    private String m_subnet = null;

    public IfInfo(String name, String subnet)
    {
      m_name = name;
      m_subnet = subnet;
    }

    public String getName( )
    {
      return m_name;
    }

    public String getSubnet( )
    {
      return m_subnet;
    }
  }

  @Override
  public String getDefaultElementName( )
  {
    return s_gMsgBundle.getMessage("1500", false);
  }

  @Override
  public String getDefaultDescription( )
  {
    return s_gMsgBundle.getMessage("1501", false);
  }
}
