package oracle.ops.verification.framework.util;

/**
 * How a value bounds a range: as its lower end, its upper end, or both.
 */
public enum RangeOperator
{
  GE, LE, EQ
}
