package oracle.ops.verification.framework.util;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * What the installer inventory (inventory.xml) says about the CRS home: its location and the
 * nodes it is installed on.
 */
public class OUIData
{
  private String m_crsHome;
  private List<String> m_crsNodes = new ArrayList<String>();

  private OUIData()
  {
  }

  /**
   * Reads an inventory file. The CRS home is the first HOME element with CRS="true"; its nodes
   * are the NAME attributes of the NODE elements inside it.
   * @throws InvalidOUIInventoryDataException when the file cannot be read or parsed
   */
  public static OUIData getInstance(String inventoryFile) throws InvalidOUIInventoryDataException
  {
    Document doc;
    try
    {
      doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new File(inventoryFile));
    }
    catch (Exception e)
    {
      throw new InvalidOUIInventoryDataException("Could not read the inventory file "
          + inventoryFile + ": " + e.getMessage());
    }
    OUIData data = new OUIData();
    NodeList homes = doc.getElementsByTagName("HOME");
    for (int i = 0; i < homes.getLength(); i++)
    {
      Element home = (Element) homes.item(i);
      if ("true".equalsIgnoreCase(home.getAttribute("CRS")))
      {
        data.m_crsHome = home.getAttribute("LOC");
        NodeList nodes = home.getElementsByTagName("NODE");
        for (int j = 0; j < nodes.getLength(); j++)
        {
          data.m_crsNodes.add(((Element) nodes.item(j)).getAttribute("NAME"));
        }
        break;
      }
    }
    return data;
  }

  /** The location of the CRS home; null when the inventory has none. */
  public String getCRSHomeLocation()
  {
    return m_crsHome;
  }

  /** True when the CRS home's node list names the node (case ignored). */
  public boolean isCRSInstalledOnNode(String node)
  {
    for (String name : m_crsNodes)
    {
      if (name.equalsIgnoreCase(node))
      {
        return true;
      }
    }
    return false;
  }
}
