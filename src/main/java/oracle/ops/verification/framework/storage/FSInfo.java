package oracle.ops.verification.framework.storage;

/**
 * A file system as the node agent reports it: its type (a number of sStorageUtil), block size,
 * block and file counts.
 */
public class FSInfo extends StorageInfo
{
  private long m_blockSize;
  private long m_blocks;
  private long m_freeBlocks;
  private long m_availBlocks;
  private long m_files;
  private long m_freeFiles;

  public FSInfo(String node, String fsname, int fstype, long fsbsize, long fsblocks,
                long fsbfree, long fsbavail, long fsfiles, long fsfree, int fsaccess)
  {
    super(fsname, node, fsname, fstype, fsname, fsaccess);
    m_blockSize = fsbsize;
    m_blocks = fsblocks;
    m_freeBlocks = fsbfree;
    m_availBlocks = fsbavail;
    m_files = fsfiles;
    m_freeFiles = fsfree;
  }

  public String toString()
  {
    return super.toString() + ": " + m_blocks + " blocks of " + m_blockSize + " bytes, "
      + m_freeBlocks + " free, " + m_availBlocks + " available, " + m_files + " files, "
      + m_freeFiles + " free";
  }
}
