package oracle.ops.verification.framework.storage;

import oracle.cluster.verification.StorageSize;
import oracle.cluster.verification.StorageUnit;

/**
 * A disk of a node: its name, signature (good unless set otherwise), size, partition count,
 * owner, group and permissions.
 */
public class sDisk extends StorageInfo
{
  private String m_signature;
  private boolean m_signatureGood = true;
  private StorageSize m_size;
  private int m_numPartitions;
  private String m_owner;
  private String m_group;
  private String m_permissions;

  public sDisk(String name, String node, String signature)
  {
    // 1 is DISK in sStorageUtil; the access state is unknown.
    super(name, node, name, 1, name, -1);
    m_signature = signature;
  }

  public String getSignature()
  {
    return m_signature;
  }

  /** Marks the signature good (true) or bad (false). */
  public void setSignatureStatus(boolean good)
  {
    m_signatureGood = good;
  }

  public void setSize(StorageSize size)
  {
    m_size = size;
  }

  public void setNumPartitions(int numPartitions)
  {
    m_numPartitions = numPartitions;
  }

  public void setOwner(String owner)
  {
    m_owner = owner;
  }

  public void setGroup(String group)
  {
    m_group = group;
  }

  public void setPermissions(String permissions)
  {
    m_permissions = permissions;
  }

  public String toString()
  {
    return super.toString() + ", signature " + m_signature
      + (m_signatureGood ? "" : " (bad)") + ", size "
      + (m_size == null ? "unknown" : m_size.sizeIn(StorageUnit.KBYTE) + " KB") + ", "
      + m_numPartitions + " partitions, owner " + m_owner + ":" + m_group + ", permissions "
      + m_permissions;
  }
}
