package oracle.cluster.verification.util;

/**
 * The verification stages a task list can be asked for.
 */
public enum VerificationType
{
  PREREQ_CRS_INST, POSTREQ_CRS_INST
}
