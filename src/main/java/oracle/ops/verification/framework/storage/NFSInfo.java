package oracle.ops.verification.framework.storage;

/**
 * An NFS mount: the local path, the server and its exported path, the mount options, and the
 * mounted file system. Its access state is that of the file system.
 */
public class NFSInfo extends StorageInfo
{
  private String m_server;
  private String m_pathOnServer;
  private String m_mntOpts;
  private FSInfo m_fsInfo;

  public NFSInfo(String node, String path, String server, String pathOnServer, String mntOpts,
                 FSInfo fsInfo)
  {
    // 2 is NFS in sStorageUtil.
    super(path, node, path, 2, path, fsInfo.getAccess());
    m_server = server;
    m_pathOnServer = pathOnServer;
    m_mntOpts = mntOpts;
    m_fsInfo = fsInfo;
  }

  public String toString()
  {
    return super.toString() + ", from " + m_server + ":" + m_pathOnServer + ", options "
      + m_mntOpts + "; " + m_fsInfo;
  }
}
