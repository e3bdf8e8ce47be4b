package oracle.ops.verification.framework.storage;

/**
 * Storage type numbers and their names: 1 DISK, 2 NFS, 3 VXDG, 4 VXVL, 5 FILESYSTEM, 15 OCFS,
 * 16 OCFS2, 17 ACFS.
 */
public class sStorageUtil
{
  private static final int[] s_types = {1, 2, 3, 4, 5, 15, 16, 17};
  private static final String[] s_names =
    {"DISK", "NFS", "VXDG", "VXVL", "FILESYSTEM", "OCFS", "OCFS2", "ACFS"};

  /**
   * Returns the number of a type name, in any case; an unknown name throws
   * IllegalArgumentException.
   */
  public static int getTypeByStr(String name)
  {
    for (int i = 0; i < s_names.length; i++)
    {
      if (s_names[i].equalsIgnoreCase(name))
      {
        return s_types[i];
      }
    }
    throw new IllegalArgumentException("unknown storage type: " + name);
  }

  /**
   * Returns the name of a type number, or UNKNOWN(n) when it has none.
   */
  public static String getTypeStr(int type)
  {
    for (int i = 0; i < s_types.length; i++)
    {
      if (s_types[i] == type)
      {
        return s_names[i];
      }
    }
    return "UNKNOWN(" + type + ")";
  }
}
