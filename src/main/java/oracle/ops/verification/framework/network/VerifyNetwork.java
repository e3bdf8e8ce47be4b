package oracle.ops.verification.framework.network;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;

import oracle.ops.verification.framework.engine.Result;
import oracle.ops.verification.framework.engine.ResultSet;
import oracle.ops.verification.framework.global.GlobalExecution;
import oracle.ops.verification.framework.util.VerificationUtil;

/**
 * Network information gathered from the nodes.
 */
public class VerifyNetwork
{
  private static final String IFCONFIG_CMD = "/usr/sbin/ifconfig -a";

  /**
   * Reads the IPMP groups of each node from "ifconfig -a". Each node whose listing could be read
   * (status 1 in rs) maps to a table of group name to the names of its member interfaces; the
   * table is empty when the node has no groups.
   */
  public HashMap<String, Hashtable<String, List<String>>> getIPMPConfigInfo(String[] nodes,
      ResultSet rs)
  {
    new GlobalExecution().runGenericCmd(nodes, IFCONFIG_CMD, rs);
    HashMap<String, Hashtable<String, List<String>>> info =
        new HashMap<String, Hashtable<String, List<String>>>();
    for (String node : nodes)
    {
      Result result = rs.getResult(node);
      if (result.getStatus() == 1)
      {
        info.put(node, parseGroups(
            VerificationUtil.fetchVerificationValue(result.getResultInfoSet().firstElement())));
      }
    }
    return info;
  }

  /**
   * Each block of the listing starts with an unindented line "name: flags=..."; a "groupname G"
   * line inside the block puts that interface into group G.
   */
  private Hashtable<String, List<String>> parseGroups(String listing)
  {
    Hashtable<String, List<String>> groups = new Hashtable<String, List<String>>();
    String ifName = null;
    for (String line : listing.split("\n"))
    {
      if (line.trim().length() == 0)
      {
        continue;
      }
      if (!Character.isWhitespace(line.charAt(0)))
      {
        int colon = line.indexOf(':');
        ifName = (colon > 0) ? line.substring(0, colon) : null;
        continue;
      }
      String[] words = line.trim().split("\\s+");
      if (ifName != null && words.length > 1 && words[0].equals("groupname"))
      {
        List<String> members = groups.get(words[1]);
        if (members == null)
        {
          members = new ArrayList<String>();
          groups.put(words[1], members);
        }
        if (!members.contains(ifName))
        {
          members.add(ifName);
        }
      }
    }
    return groups;
  }
}
