package oracle.ops.verification.framework.storage;

/**
 * Disk details of a path. This platform provides none, so only the type is used.
 */
public class PathDiskInfo
{
}
