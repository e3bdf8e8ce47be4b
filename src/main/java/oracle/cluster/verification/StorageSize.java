package oracle.cluster.verification;

/**
 * An amount of storage in a given unit.
 */
public class StorageSize
{
  private double m_size;
  private StorageUnit m_unit;

  public StorageSize(double size, StorageUnit unit)
  {
    m_size = size;
    m_unit = unit;
  }

  /**
   * This size converted to the given unit.
   */
  public double sizeIn(StorageUnit unit)
  {
    return m_size * m_unit.m_bytes / unit.m_bytes;
  }

  @Override
  public String toString()
  {
    return m_size + " " + m_unit;
  }
}
