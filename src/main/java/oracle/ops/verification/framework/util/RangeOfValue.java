package oracle.ops.verification.framework.util;

import java.math.BigDecimal;
import java.math.BigInteger;

/**
 * A range of whole numbers with an optional lower and an optional upper bound, both inclusive.
 */
public class RangeOfValue
{
  private RangeType m_type;
  private BigInteger m_low;
  private BigInteger m_high;

  public RangeOfValue(RangeType type)
  {
    m_type = type;
  }

  /**
   * Sets a bound from the value: GE the lower one, LE the upper one, EQ both.
   */
  public void include(RangeOperator op, String value) throws InvalidRangeManipulationException
  {
    include(op, (Object) value);
  }

  public void include(RangeOperator op, Object value) throws InvalidRangeManipulationException
  {
    BigInteger number = parse(value);
    if (op != RangeOperator.LE)
    {
      m_low = number;
    }
    if (op != RangeOperator.GE)
    {
      m_high = number;
    }
  }

  public void include(RangeOperator op1, String value1, RangeOperator op2, String value2)
    throws InvalidRangeManipulationException
  {
    include(op1, value1);
    include(op2, value2);
  }

  /**
   * True when the other range lies within this one; a missing bound here is open.
   */
  public boolean contains(RangeOfValue other) throws InvalidRangeManipulationException
  {
    if (other.m_type != m_type)
    {
      throw new InvalidRangeManipulationException("cannot compare a " + m_type + " range with a "
                                                  + other.m_type + " range");
    }
    boolean lowOk = m_low == null || (other.m_low != null && other.m_low.compareTo(m_low) >= 0);
    boolean highOk = m_high == null || (other.m_high != null && other.m_high.compareTo(m_high) <= 0);
    return lowOk && highOk;
  }

  /**
   * The bounds that are set, lower first, separated by a space, e.g. "9000 65500".
   */
  public String getBoundedRangeString()
  {
    if (m_low != null && m_high != null)
    {
      return m_low + " " + m_high;
    }
    return m_low != null ? m_low.toString() : (m_high != null ? m_high.toString() : "");
  }

  @Override
  public String toString()
  {
    return getBoundedRangeString();
  }

  private BigInteger parse(Object value) throws InvalidRangeManipulationException
  {
    try
    {
      return new BigDecimal(String.valueOf(value).trim()).toBigIntegerExact();
    }
    catch (NumberFormatException | ArithmeticException e)
    {
      throw new InvalidRangeManipulationException("not a whole number: " + value);
    }
  }
}
