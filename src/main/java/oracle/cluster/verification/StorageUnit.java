package oracle.cluster.verification;

/**
 * Units of storage size, each with its size in bytes.
 */
public enum StorageUnit
{
  KBYTE(1024.0), MBYTE(1024.0 * 1024.0);

  final double m_bytes;

  StorageUnit(double bytes)
  {
    m_bytes = bytes;
  }
}
