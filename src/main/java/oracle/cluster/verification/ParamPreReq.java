package oracle.cluster.verification;

/**
 * Parameters of a prerequisite check request; the platform task list uses only the type.
 */
public class ParamPreReq
{
}
