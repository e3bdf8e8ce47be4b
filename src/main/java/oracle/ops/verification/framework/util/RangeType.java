package oracle.ops.verification.framework.util;

/**
 * The kind of values a RangeOfValue holds.
 */
public enum RangeType
{
  INTEGER
}
