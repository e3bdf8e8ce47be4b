/*
 * Builds remote verification commands that collect storage details on each node, and turns their
 * output into storage objects: StorageInfo, sDisk, NFSInfo, FSInfo, sVXDGInfo and sVXVLInfo. A
 * caller first asks genInfoCmd for a command for an integer storage type, runs it elsewhere, then
 * hands it back to the parseInfoResult overload with the same type code. Each parser first checks
 * the command's verification exit code, then reads either tagged sections through GenericUtil or
 * whitespace-separated lines. The type codes 5, 15, 16 and 17 all share one filesystem path. The
 * only shared state is the static message bundle, used to build the text of the exec-failure and
 * access-denied errors.
 */
package oracle.ops.verification.framework.storage;

import java.util.Iterator;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;
import java.util.Vector;

import oracle.cluster.verification.StorageSize;
import oracle.cluster.verification.StorageUnit;
import oracle.ops.mgmt.command.util.RemoteExecCommand;
import oracle.ops.mgmt.nls.MessageBundle;
import oracle.ops.mgmt.trace.Trace;
import oracle.ops.verification.framework.VerificationConstants;
import oracle.ops.verification.framework.command.VerificationCommand;
import oracle.ops.verification.framework.engine.Result;
import oracle.ops.verification.framework.util.VerificationUtil;
import oracle.ops.verification.util.AccessDeniedException;
import oracle.ops.verification.util.ExecutableNotFoundException;
import oracle.ops.verification.util.GenericUtil;
import oracle.ops.verification.util.ParsingException;

/**
 * Every switch in this handler keys on the same integer type codes: 1 for disks, 2 for NFS, 3 for
 * VXDG, 4 for VXVL, and 5, 15, 16 or 17 for plain filesystems.
 */
class sCommandHandler extends CommandHandler {
    /**
     * Resolves message keys such as 7017 and 7021 into the text placed inside
     * ExecutableNotFoundException and AccessDeniedException causes.
     */
    private static MessageBundle s_msgBundle = VerificationUtil.getMessageBundle("Prvf");

    /**
     * Fixed absolute tool and mount-table locations; the directory constants end in a slash, so a
     * tool name can be appended directly.
     */
    static final String VXDG_LOC = "/usr/sbin/";
    static final String MOUNT_LOC = "/usr/sbin/";
    static final String IOSTAT_LOC = "/usr/bin/";
    static final String EGREP_LOC = "/usr/local/bin/";
    static final String GREP_LOC = "/usr/local/bin/";
    static final String GREP = "/bin/grep";
    static final String MTAB_LOC = "/etc/mtab";

    /**
     * Wraps a command so a shell runs it under the C locale, for English output that parsers can
     * match. For example, "df -k" becomes '/bin/sh -c "LC_ALL=C; export LC_ALL; LANG=en;export
     * LANG;df -k"', with the whole string in single quotes.
     */
    static String makeEnglishUnixCmd (String cmd) {
	String SHELL_CMD = "/bin/sh -c ";
	// Run the command in a shell with an English locale.
	String LANG_VARS = "LC_ALL=C; export LC_ALL; " +
	    "LANG=en;export LANG;";
	
	return "'" +
	    SHELL_CMD +
	    "\"" + LANG_VARS + cmd + "\"" +
	    "'";
    }
    
    /**
     * Turns a type-query command into one StorageInfo. Exit code 18 maps to
     * NonSharedFileSystemException 7015, and any other nonzero code maps to StorageException 7009.
     * On success, the REALPATH, PREFNAME, STTYPE and ACCESS key values are read from the output.
     */
    @Override
    StorageInfo parseTypeResult(VerificationCommand cmd, String path)
	throws StorageException {
	int exitCode = cmd.getVfyCode();
	if (18 == exitCode) {
	    if (Trace.isTraceEnabled()) {
		Trace.out("_st_:exitcode wasn't zero:" + String.valueOf(exitCode));
	    }
	    throw new NonSharedFileSystemException("7015");
	} else if (0 != exitCode) {
	    if (Trace.isTraceEnabled()) {
		Trace.out("_st_:exitcode wasn't zero:" + String.valueOf(exitCode));
	    }
	    throw new StorageException("7009");
	}
	try {
	    String storageStr = cmd.getOutput();
	    // Access stays -1 when the ACCESS key is missing or not an integer; for example, "rw" logs
	    // a trace line and yields -1 rather than failing.
	    int access = -1;
	    String realPath = GenericUtil.getValueByKey(storageStr, "REALPATH");
	    String prefName = GenericUtil.getValueByKey(storageStr, "PREFNAME");
	    String typeStr = GenericUtil.getValueByKey(storageStr, "STTYPE");
	    String accessStr = GenericUtil.getValueByKey(storageStr, "ACCESS");
	    // TODO: Determine approp Access default..
	    if (accessStr == null) accessStr = "-1";
	    try {
		access = Integer.parseInt(accessStr);
	    } catch (NumberFormatException nfe) {
		// TODO: Determine proper default..
		Trace.out("Access value unknown: '" + accessStr + "'");
		access = -1;
	    }
	    if (Trace.isLevelEnabled(5)) {
		Trace.out("Adding Access: '" + access + "' for path '" + path + "'");
	    }
	    // The STTYPE text is mapped to an integer type code, and the caller's path is kept as the
	    // original path beside the resolved real path.
	    int type = sStorageUtil.getTypeByStr(typeStr);
	    StorageInfo stInfo = new StorageInfo(prefName, cmd.getNode(),
						 realPath, type, path, access);
	    if (Trace.isTraceEnabled()) {
		Trace.out("_st_:type is --> " + stInfo);
	    }
	    return(stInfo);
	}
	catch (Exception e) {
	    // Any failure while reading keys or building the object, checked or unchecked, is rethrown
	    // wrapped in a StorageException.
	    if (Trace.isTraceEnabled()) {
		Trace.out("_st_:parsing gettype failed");
	    }
	    throw new StorageException(e);
	}
	
    }

    /**
     * Builds a command that lists every entry of a type on a node, with no target path.
     */
    @Override
    public RemoteExecCommand genInfoCmd (String node, int type) throws StorageException {
        switch(type) {
	case 1:
	    return genDiskInfoCmd(node);
	case 2:
	    return genNFSInfoCmd(node);
	case 3:
	    return genVXDGInfoCmd(node);
	case 4:
	    return genVXVLInfoCmd(node);
	case 5:
	case 15:
	case 16:
	case 17:
	    // Filesystem types have no list-all command here, so callers must accept a null command
	    // for them.
	    return null;
	default:
	    if (Trace.isTraceEnabled()) {
		Trace.out("_st_:genInfoCmd: Can't handle " + sStorageUtil.getTypeStr(type));
	    }
	    // Unknown type codes fail with a StorageException that carries no message key.
	    throw new StorageException();
	} 
    }

    /**
     * Same as the four-argument form, with no Result to attach.
     */
    @Override
    public RemoteExecCommand genInfoCmd (String node, int type, String path)
            throws StorageException {
        return genInfoCmd(node, type, path, null);
    }
    /**
     * Builds a command aimed at one path or name. Unlike the list form, the filesystem types get a
     * real command here.
     */
    public RemoteExecCommand genInfoCmd (String node, int type, String path, Result result)
	throws StorageException{

	switch (type) {
	case 1:
	    return genDiskInfoCmd(node, path, result);
	case 2:
	    return genNFSInfoCmd(node, path, result);
	case 3:
	    return genVXDGInfoCmd(node, path, result);

	case 4:
	    return genVXVLInfoCmd(node, path, result);
	case 5:
	case 15:
	case 16:
	case 17:
	    return genFSInfoCmd(node, path, result);		
	    
	default:
	    if (Trace.isTraceEnabled()) {
		Trace.out("_st_:Don't know how to handle storage type " +
			  sStorageUtil.getTypeStr(type));
	    }
	    throw new StorageException();
	} 
    }
    /**
     * Resolves symlinked paths before delegating. When realpath is null or equals path, path is
     * sent as is. Otherwise both are joined with a percent sign, for example realpath /export/data
     * and path /u01/data give "/export/data%/u01/data".
     */
    @Override
    public RemoteExecCommand genInfoCmd(String node, int type, String path, String realpath, Result result) throws StorageException {
        String cmdpath;
        // Handle symlinks.
        if ((realpath == null) ||
            (path.equals(realpath))) {
            cmdpath = path;
        } else {
            cmdpath = realpath + "%" + path;
        }
        return genInfoCmd (node, type, cmdpath, result);
    }

    /**
     * Each generator below builds the same shape of arguments: "-getstinfo", then one query flag,
     * then an optional path or name. The overloads that take a Result pass it to the
     * VerificationCommand constructor; the others use the three-argument constructor.
     */
    RemoteExecCommand genFSInfoCmd(String node){
	final String[] args = {
	    "-getstinfo",
	    "-getfsinfo"
	};
	return new VerificationCommand(node, args, null);
    }
	    
    RemoteExecCommand genVXDGInfoCmd(String node){
	final String args[] = {
	    "-getstinfo",
	    "-getVXDGInfo"
	};
	
	return new VerificationCommand(node, args, null);
    }
    
    RemoteExecCommand genVXDGInfoCmd(String node, String diskgroup){
	final String args[] = {
	    "-getstinfo",
	    "-getVXDGInfo",
	    diskgroup
	};
	
	return new VerificationCommand(node, args, null);
    }
    
    RemoteExecCommand genVXDGInfoCmd(String node, String diskgroup, Result result){
	final String args[] = {
	    "-getstinfo",
	    "-getVXDGInfo",
	    diskgroup
	};
	
	// Here the disk group name is the third argument, so the remote query targets that one group.
	return new VerificationCommand(node, args, null, result);
    }
    
    RemoteExecCommand genVXVLInfoCmd(String node) {
	final String args[] = {
	    "-getstinfo",
	    "-getVXVLInfo"
	};
	
	return new VerificationCommand(node, args, null);
    }
    
    RemoteExecCommand genVXVLInfoCmd(String node, String vxvolume) {
	final String args[] = {
	    "-getstinfo",
	    "-getVXVLInfo",
	    vxvolume
	};
	
	return new VerificationCommand(node, args, null);
    }
    
    RemoteExecCommand genVXVLInfoCmd(String node, String vxvolume, Result result) {
	final String args[] = {
	    "-getstinfo",
	    "-getVXVLInfo",
	    vxvolume
	};
	
	return new VerificationCommand(node, args, null, result);
    }
    
    /**
     * The path is passed through unchanged, so it may hold the "realpath%path" form built by the
     * five-argument genInfoCmd.
     */
    RemoteExecCommand genFSInfoCmd(String node, String path){
	final String[] args = {
	    "-getstinfo",
	    "-getfsinfo",
	    path
	};
	return new VerificationCommand(node, args, null);
    }
	    
    RemoteExecCommand genFSInfoCmd(String node, String path, Result result){
	final String[] args = {
	    "-getstinfo",
	    "-getfsinfo",
	    path
	};
	return new VerificationCommand(node, args, null, result);
    }	
	
    
    RemoteExecCommand genNFSInfoCmd(String node) {
	final String[] args = {
	    "-getstinfo",
	    "-getnfsinfo"
	};
	return new VerificationCommand(node, args, null);
    }	
    
    RemoteExecCommand genNFSInfoCmd(String node, String path) {
	final String[] args = {
	    "-getstinfo",
	    "-getnfsinfo",
	    path
	};
	return new VerificationCommand(node, args, null);
    }
    
    RemoteExecCommand genNFSInfoCmd(String node, String path, Result result) {
	final String[] args = {
	    "-getstinfo",
	    "-getnfsinfo",
	    path
	};
	return new VerificationCommand(node, args, null, result);
    }
    
    RemoteExecCommand genDiskInfoCmd(String node) {
	final String[] args = {
	    "-getstinfo",
	    "-getdiskinfo"
	};
	return new VerificationCommand(node, args, null);
    }
	    
    RemoteExecCommand genDiskInfoCmd(String node, String path) {
	final String[] args = {
	    "-getstinfo",
	    "-getdiskinfo",
	    path
	};
	return new VerificationCommand(node, args, null);
    }
	    
    RemoteExecCommand genDiskInfoCmd(String node, String path, Result result) {
	final String[] args = {
	    "-getstinfo",
	    "-getdiskinfo",
	    path
	};
	return new VerificationCommand(node, args, null, result);
    }
	    
	    
    /**
     * Parses a list-all command into a Vector of entries for types 1 to 4. The helpers append to
     * retVector, so an empty Vector means the command ran but nothing matched or the exit code was
     * nonzero.
     */
    @Override
    public Vector parseInfoResult(RemoteExecCommand remCmd, int type)
	throws StorageException {
	
	Vector retVector = new Vector();
	String[] resultLines = remCmd.getCommandResult().getResultString();
	String node = remCmd.getNode(); 

	// A null result array returns null instead of an empty Vector, so callers must tell the two
	// apart.
	if (null == resultLines) {
	    if (Trace.isTraceEnabled()) {
		Trace.out("_st_:remoteExecCmd" + remCmd + " on node " +
			  node + " contained no resulting strings");
	    }
	    return(null);
	}
	switch (type) {
	case 1:
	    parseDiskInfo(remCmd, node, retVector);
	    break;
	case 2:
	    parseNFSInfo(remCmd, node, retVector);
	    break;
	case 3:
	    parseVXDGInfo(remCmd, node, retVector);
	    break;
	case 4:
	    parseVXVLInfo(remCmd, node, retVector);
	    break;
		
	    //TODO .... need FileSystem type Here	
	default:
	    // Filesystem types 5, 15, 16 and 17 fall into this default and throw, even though
	    // genInfoCmd accepts them.
	    if (Trace.isTraceEnabled()) {
		Trace.out("_st_:parseInfoResult: Can't handle " + sStorageUtil.getTypeStr(type));
	    }
	    throw new StorageException();
        }	

	return retVector;

    }
        
    /**
     * Parses a single-target command into one StorageInfo, dispatching on the same type codes as
     * genInfoCmd. It returns null when the command has no result lines or when the chosen parser
     * finds nothing.
     */
    @Override
    public StorageInfo parseInfoResult(RemoteExecCommand remCmd, int type, String path) throws StorageException {
	StorageInfo st = null;
	String node = remCmd.getNode(); 
	String[] resultLines = remCmd.getCommandResult().getResultString();	

	if (Trace.isLevelEnabled(1)) {
	    Trace.out("Storage type=" + type + ", Storage path=" + path);
	}
	if (null == resultLines) {
	    if (Trace.isTraceEnabled()) {
		Trace.out("_st_:remExecCmd" + remCmd + " on " + node +
			  " had no result str");
	    }
	    return(null);
	}
		
	switch (type) {
	case 1:
	    st = parseDiskByName(remCmd, node, path);
	    break;
	case 2:
	    st = parseNFSInfo(remCmd, node, path);
	    break;
	case 3:
	    st = parseVXDGInfo(remCmd, node, path);
	    break;
	case 4:
	    st = parseVXVLInfo(remCmd, node, path);
	    break;
	case 5:
	case 15:
	case 16:
	case 17:
	    // All four filesystem type codes share one FSInfo parser.
	    st = parseFSInfo(remCmd, node, path);
	    break;
	default:
	    if (Trace.isTraceEnabled()) {
		Trace.out("_st_:parseInfoResult: Can't handle " + sStorageUtil.getTypeStr(type));
	    }
	    throw new StorageException();
	}
	// When nothing was found, each raw result line is traced so the unmatched output can be
	// inspected.
	if (null == st) {
	    if (Trace.isTraceEnabled()) {
		Trace.out("_st_:_st_:couldn't find " + path + " in lines: ");	    
	    }
	    for (int i = 0; i < resultLines.length; i++) {
		if (Trace.isTraceEnabled()) {
		    Trace.out("_st_:" + resultLines[i]);
		}
	    }
	}

	return st;
    }
    
    /*
      parses all disk groups from the return set of results
    */
    private void parseVXDGInfo(RemoteExecCommand cmd, String node, Vector retSet) throws StorageException{
	
	// Appends one sVXDGInfo per output line. A nonzero exit code returns early and leaves retSet
	// unchanged, without raising an exception.
	String currLine = null;
	String name = null;
	String dgid = null;
	sVXDGInfo dginfo = null;
	
	VerificationCommand vfyCmd = (VerificationCommand )cmd;
	int vfyCode = vfyCmd.getVfyCode();
	if (vfyCode != 0) {
	    if (Trace.isTraceEnabled ()) {
		Trace.out("parseVXVLInfo failure with VfyCode " + vfyCode);
	    }
	    return;
	}
	String output = vfyCmd.getOutput();
	if (Trace.isLevelEnabled(1)) {
	    Trace.out ("Successfully executed VXVLInfo command. Output is:" + output);
	    Trace.out ("parseVXVLInfo " + node);
	}

	// Every line must carry at least six whitespace-separated tokens. A shorter or blank line,
	// including the single empty element that empty output splits into, raises
	// NoSuchElementException, which is rethrown as StorageException 7001.
	String[] resultLines = output.split("\n");
	if (Trace.isLevelEnabled(1))
	    Trace.out("parseVXDGInfo " + node);
	try {
	    
	    for (int i = 0; i < resultLines.length; i++) {
		currLine = resultLines[i];
		StringTokenizer stLine = new StringTokenizer(currLine);
		// Token layout traced: for "a b c d e f", the name is b, tokens a, c, d and e are skipped,
		// and the disk group id is f.
		stLine.nextToken(); // getting rid of "dg".
		name = stLine.nextToken();
		stLine.nextToken(); // usetype attribute..
		stLine.nextToken(); // state attribute..
		stLine.nextToken(); // status attribute..
		dgid = stLine.nextToken();
		
		dginfo = new sVXDGInfo(name, node, dgid);
		Trace.out("_st_:added " + dginfo);
		retSet.add(dginfo);
			
	    }
	} catch (Exception e) {
	    Trace.out("The last line caused an exception: " + name);
	    throw new StorageException("7001", e);
	}
    }

    /**
     * The name argument does not filter entries. The result is the last entry parsed, or null when
     * none was, and more than one entry is only logged.
     */
    private sVXDGInfo parseVXDGInfo(RemoteExecCommand cmd, String node, String name) throws StorageException {
	Vector retSet = new Vector();
	String[] resultLines = cmd.getCommandResult().getResultString();
	sVXDGInfo dginfo = null;
	
	if (Trace.isLevelEnabled(1)) 
	    Trace.out("parseVXDGInfo : node=" + node + "name=" + name);

	// Parse all disk groups in the output and take the last one.
	parseVXDGInfo (cmd, node, retSet);

	if (retSet.size() > 1) {
	    Trace.out("ERROR : More than 1 DG found with name = " + name);
	}
	
	dginfo = retSet.isEmpty() ? null : (sVXDGInfo ) retSet.lastElement();

	if ( dginfo == null ) {
	    Trace.out("_st_:Could not find " + name + " in resultLines: ");
	    for ( int i = 0; i < resultLines.length; i++ ) 
		Trace.out("_st_:" + resultLines[i]);
	}

	return dginfo;
    }

    /**
     * Appends one sVXVLInfo per output line. The name is the second token, and the id is whatever
     * GenericUtil finds after the case-insensitive key "guid=" anywhere on the line.
     */
    private void parseVXVLInfo (RemoteExecCommand cmd, String node, Vector retSet) throws StorageException {
	
	String currLine = null;
	String name = null;
	String vlid = null;
	sVXVLInfo vlinfo = null;
	
	VerificationCommand vfyCmd = (VerificationCommand )cmd;
	int vfyCode = vfyCmd.getVfyCode();
	// A nonzero exit code yields no entries instead of an error, so an empty retSet can also mean
	// the query failed.
	if (vfyCode != 0) {
	    if (Trace.isTraceEnabled ()) {
		Trace.out("parseVXVLInfo failure with VfyCode " + vfyCode);
	    }
	    return;
	}
	String output = vfyCmd.getOutput();
	if (Trace.isLevelEnabled(1)) {
	    Trace.out ("Successfully executed VXVLInfo command. Output is:" + output);
	    Trace.out ("parseVXVLInfo " + node);
	}

	String[] resultLines = output.split("\n");
	try {
	    
	    for (int i = 0; i < resultLines.length; i++) {
		currLine = resultLines[i];
		StringTokenizer stLine = new StringTokenizer(currLine);
		// A line with fewer than two tokens throws here, and the catch below rethrows it as
		// StorageException 7001.
		stLine.nextToken(); // skipping the record type.
		name = stLine.nextToken();
		vlid = GenericUtil.getNextStrNoCase(resultLines[i], "guid=", null);
		
		vlinfo = new sVXVLInfo(name, node, vlid);
		Trace.out("_st_:added " + vlinfo);
		retSet.add(vlinfo);
	    }
	} catch (Exception e) {
	    Trace.out("The last line caused an exception: " + name);
	    throw new StorageException("7001", e);
	}
    }

    /**
     * Like the disk group lookup, this parses every volume line and returns the last one or null;
     * name is used only in trace text.
     */
    private sVXVLInfo parseVXVLInfo(RemoteExecCommand cmd, String node, String name) throws StorageException {
	Vector retSet = new Vector();
	String[] resultLines = cmd.getCommandResult().getResultString();
	sVXVLInfo vlinfo = null;

	if (Trace.isLevelEnabled(1))
	    Trace.out ("parseVXVLInfo by name: node=" + node + ", name=" + name);

	
	parseVXVLInfo (cmd, node, retSet);
	
	if (retSet.size() > 1) {
	    Trace.out ("ERROR : Found more than one entry for " + name);
	}

	vlinfo = retSet.isEmpty() ? null : (sVXVLInfo) retSet.lastElement();
	if (vlinfo == null) {
	    Trace.out("_st:could not find " + name + " in lines : ");

	    for (int i = 0; i < resultLines.length ; i++) {
		Trace.out ("_st:" + resultLines[i]);
	    }
	}
	return vlinfo;
	
    }

    /*
     * retSet collects NFSInfo entries
     */
    private void parseNFSInfo(RemoteExecCommand cmd, String node, Vector retSet) throws StorageException {
	
	// Collects one NFSInfo per "mount"-tagged section of the output. A nonzero exit code adds
	// nothing and is not treated as an error.
	if (Trace.isLevelEnabled (1))
	    Trace.out ("Parsing NFSInfo command for node " + node);
	VerificationCommand vfyCmd = (VerificationCommand)cmd;
	int vfyCode = vfyCmd.getVfyCode();
	if (0 == vfyCode) {
	    String output = vfyCmd.getOutput();
	    Vector nfsStrings;
	    try {
		// A malformed tag structure aborts the whole list with a StorageException, so one bad
		// section discards every mount on the node.
		nfsStrings = GenericUtil.getAllStrByTags(output, "mount");
	    } catch (ParsingException pe) {
		if (Trace.isTraceEnabled()) {
		    Trace.out("Problem parsing the string " + output);
		    Trace.out(pe);
		}
		throw new StorageException();
	    }
		
	    Iterator nfsIter = nfsStrings.iterator();
	    while (nfsIter.hasNext()) {
		String nfsStr = (String)nfsIter.next();
		// A null path makes each entry take its own mount directory as its path.
		NFSInfo nfsInfo = parseNFSInfo(nfsStr, node, null);
		retSet.add(nfsInfo);
	    }
		
	} // vfyCode != 0 -> we don't have any such NFSInfo ...
	if (Trace.isTraceEnabled())
	    Trace.out("_st_:Found " + retSet.size() + " NFS mount points on " + node);
    }
	
    // Call the ultimate parse function..
    private NFSInfo parseNFSInfo(RemoteExecCommand cmd, String node, String path) throws StorageException {
	
	// Parses the whole output as one mount record for the requested path, returning null on a
	// nonzero exit code.
	NFSInfo nfsInfo = null;
	if (Trace.isLevelEnabled(1))
	    Trace.out("Parsing NFSInfo for path " + path);
	
	VerificationCommand vfyCmd = (VerificationCommand )cmd;
	int vfyCode = vfyCmd.getVfyCode();
	if (0 == vfyCode) {
	    String output = vfyCmd.getOutput();
	    if (Trace.isLevelEnabled(1))
		Trace.out ("Successfully executed NFSInfo command. Output is:" + output);
	    nfsInfo = parseNFSInfo(output, node, path);
	} else {
	    if (Trace.isTraceEnabled())
		Trace.out ("VfyCode is " + vfyCode);
	}
	return nfsInfo;
    }
    
    // Ultimate parse function
    private NFSInfo parseNFSInfo(String mntStr, String node, String path) throws StorageException {
	// Collect on stringbuffers, since parseMount uses them..
	StringBuffer mntDevBuf = new StringBuffer();
	// parseMount fills these buffers as output parameters, so each must start empty and be used
	// only once.
	StringBuffer mntDirBuf = new StringBuffer();
	StringBuffer mntOptsBuf = new StringBuffer();
	StringBuffer fsTypeBuf = new StringBuffer();
	// Note: the fsType field is not used here

	parseMount(mntStr, mntDevBuf, mntDirBuf, mntOptsBuf, fsTypeBuf);
	// The device is split on colons: for "nfshost:/export/home", the server is nfshost and the
	// path on the server is /export/home. A device with no colon fails and becomes a
	// StorageException. For "host:/a:b", only "/a" is kept.
	StringTokenizer stColon = new StringTokenizer(mntDevBuf.toString(), ":");
	String server;
	String pathOnServer;
	try {
	    server = stColon.nextToken();
	    pathOnServer = stColon.nextToken();
	} catch (NoSuchElementException e) {
	    if (Trace.isTraceEnabled()) {
		Trace.out("mntStr is" + mntStr);
		Trace.out("mntDev is " + mntDevBuf);
		Trace.out (e);
	    }
	    throw new StorageException(e);
	}
	// Now get fsInfo info..
	FSInfo fsInfo = parseFSInfoInternal(mntStr, node);
	// The same mount record is also read for filesystem fields, so each NFS section must carry the
	// fsname, FSTYPE and size tags as well as the mount tags.
	String mntOpts = mntOptsBuf.toString();
	NFSInfo nfsInfo;
	// A caller-supplied path overrides the mount directory as the NFSInfo path.
	if (null != path) {
	    nfsInfo = new NFSInfo(node, path, server, pathOnServer, mntOpts, fsInfo);
	} else {
	    nfsInfo = new NFSInfo(node, mntDirBuf.toString(), server, pathOnServer, mntOpts, fsInfo);
	}
	if (Trace.isTraceEnabled())
	    Trace.out("Found " + nfsInfo);	

	return nfsInfo;
    }
	

    /**
     * Builds an FSInfo for one path from the command output.
     */
    private FSInfo parseFSInfo(RemoteExecCommand cmd, String node, String path) throws StorageException {

	
	if (Trace.isTraceEnabled())
	    Trace.out("parseFSInfo: Node=" + node +" , Path="+path);		
	
	FSInfo fsInfo = null;
	int vfyCode = 0;
	String output = null;	
	
	VerificationCommand vfyCmd = (VerificationCommand )cmd;
	vfyCode = vfyCmd.getVfyCode();
	// Unlike the NFS parser, a nonzero exit code does not return early: the output stays null and
	// is still handed to the parser below.
	if (0 == vfyCode) {
	    output = vfyCmd.getOutput();	
	}
	
	fsInfo = parseFSInfoInternal(output, node);
	return fsInfo;
    }

    //ultimate parse function
    private FSInfo parseFSInfoInternal(String output, String node)throws StorageException{

	// Reads nine tagged fields in a fixed order. The first missing tag (ParsingException) or
	// non-numeric value (NumberFormatException) stops parsing and becomes a StorageException with
	// no cause attached.
	FSInfo fsInfo    = null;
	
	String  fsname    = null;
	int     fstype    = 0;
	long    fsbsize   = 0;
	long    fsblocks  = 0;
	long    fsbfree   = 0;
	long    fsbavail  = 0;
	long    fsfiles   = 0;
	long    fsfree    = 0;
	int     fsaccess  = 0;
	
	if (Trace.isTraceEnabled())
	    Trace.out("Prasing FSInfo string: " + output);    
	
	try {
	    //get all fsInfo String tokens

	    fsname = GenericUtil.getMidStrNoCase(output, "fsname");
	    // Integer.parseInt and Long.parseLong also throw NumberFormatException on a null string,
	    // so a null field value ends in the same StorageException.
	    fstype = Integer.parseInt(GenericUtil.getMidStrNoCase(output, "FSTYPE"));
	    fsbsize = Long.parseLong(GenericUtil.getMidStrNoCase(output, "fsbsize"));
	    fsblocks = Long.parseLong(GenericUtil.getMidStrNoCase(output, "fsblocks"));			
	    fsbfree = Long.parseLong(GenericUtil.getMidStrNoCase(output, "fsbfree"));
	    fsbavail = Long.parseLong(GenericUtil.getMidStrNoCase(output, "fsbavail"));
	    fsfiles = Long.parseLong(GenericUtil.getMidStrNoCase(output, "fsfiles"));
	    fsfree = Long.parseLong(GenericUtil.getMidStrNoCase(output, "fsfree"));						
	    fsaccess = Integer.parseInt(GenericUtil.getMidStrNoCase(output, "fsaccess"));			
	    
	} catch (ParsingException pe) {
	    if (Trace.isTraceEnabled()) {
		Trace.out("Problem parsing the string " + output);
		Trace.out(pe);
	    }
	    throw new StorageException();				
	} catch (NumberFormatException nfe) {
	    if (Trace.isTraceEnabled()) {
		Trace.out("Problem converting string to long in output: " + output);
		Trace.out(nfe);
	    }
	    throw new StorageException();
	}

        // The block counts are passed through raw; any scaling by the block size is left to
        // FSInfo.
        fsInfo = new FSInfo(node, fsname, fstype, fsbsize, fsblocks, fsbfree, fsbavail, fsfiles, 
                            fsfree, fsaccess);
	
        // Treat access state of the filesystem as that of the path
        // passed in by the user...
        fsInfo.setAccess(fsaccess);
	// At trace level 5, the access copied onto the object is logged next to the value parsed for
	// the filesystem name.
	if (Trace.isLevelEnabled(5)) {
	    Trace.out("\nStInfo Access: '" + fsInfo.getAccess() + "' " +
		      "for StInfo Path '" + fsInfo.getOrigPath() + "'\n" + 
		      "FsInfo Access: '" + fsaccess + "' " +
		      "for FsInfo Path '" + fsname + "'");
	}
	
        return fsInfo;	    
    }
    
    // Takes mount str, sets four buffers
    private void parseMount(String mntStr, StringBuffer mntDevBuf,
			    StringBuffer mntDirBuf, StringBuffer mntOptsBuf,
			    StringBuffer fsTypeBuf) throws StorageException {
	
	// All four mount tags are read before any buffer is written, so on a parsing failure the
	// buffers stay empty.
	String mntDev = null;
	String mntDir = null;
	String mntOpts = null;
	String fsType = null;
	try {
	    mntDev = GenericUtil.getMidStrNoCase(mntStr, "mnt_dev");
	    mntDir = GenericUtil.getMidStrNoCase(mntStr, "mnt_dir");
	    mntOpts = GenericUtil.getMidStrNoCase(mntStr, "mnt_opts");
	    fsType = GenericUtil.getMidStrNoCase(mntStr, "mnt_fstype");
	    
	} catch (ParsingException pe) {
	    if (Trace.isTraceEnabled()) {
		Trace.out("Problem parsing the string " + mntStr);
		Trace.out(pe);
	    }
	    throw new StorageException();				
	}
	// Add all...
	mntDevBuf.append(mntDev);
	mntDirBuf.append(mntDir);
	mntOptsBuf.append(mntOpts);
	fsTypeBuf.append(fsType);
    }
    /**
     * Returns the disk named by the command, or null when the exit code is 10011 or another
     * nonzero code not handled below. The output is fetched before the exit code is checked, but
     * it is parsed only on code 0.
     */
    sDisk parseDiskByName(RemoteExecCommand cmd, String node, String name) throws StorageException {
	//what happens if disk can't be found -- returns null ok..
	sDisk disk = null;
	VerificationCommand vfyCmd = (VerificationCommand)cmd;
	int vfyCode = vfyCmd.getVfyCode();
	String output = vfyCmd.getOutput();
	if (0 == vfyCode) {
	    disk = parseDisk(output, node);
	}
	// Check for exec prob
	if (10010 == vfyCode) {
	    // Codes 10010 and 10013 raise StorageExceptions 7017 and 7021 with the node attached. Each
	    // wraps an ExecutableNotFoundException or AccessDeniedException whose text starts with a
	    // line separator.
	    String msg = VerificationConstants.LSEP +
		s_msgBundle.getMessage("7017", true);
	    ExecutableNotFoundException e =
		new ExecutableNotFoundException(msg);
	    throw new StorageException("7017", node, null, e, true);
	}
	if (10013 == vfyCode) {
	    String msg = VerificationConstants.LSEP +
		s_msgBundle.getMessage("7021", true);
	    AccessDeniedException e2 = new AccessDeniedException(msg);
	    throw new StorageException("7021", node, null, e2, true);
	}
	// Code 10011 is only traced, and disk stays null.
	if (10011 == vfyCode) {
	    if (Trace.isTraceEnabled())
		Trace.out("No disks found");
	}
	return disk;
    }

    /**
     * Appends one sDisk per "disk"-tagged section. It raises the same 7017 and 7021 errors as
     * parseDiskByName, but fetches their messages with false as the second argument.
     */
    private void parseDiskInfo(RemoteExecCommand cmd, String node, Vector retSet) throws StorageException {
	VerificationCommand vfyCmd = (VerificationCommand )cmd;
	int vfyCode = vfyCmd.getVfyCode();
	// Check for exec prob
	if (10010 == vfyCode) {
	    String msg = VerificationConstants.LSEP +
		s_msgBundle.getMessage("7017", false);
	    ExecutableNotFoundException e =
		new ExecutableNotFoundException(msg);
	    throw new StorageException("7017", node, null, e, true);
	}
	if (10013 == vfyCode) {
	    String msg = VerificationConstants.LSEP +
		s_msgBundle.getMessage("7021", false);
	    AccessDeniedException e2 = new AccessDeniedException(msg);
	    throw new StorageException("7021", node, null, e2, true);
	}

	// After the two error codes above, any other nonzero code returns silently with retSet
	// unchanged.
	if (0 != vfyCode) {
	    if (Trace.isTraceEnabled())
		Trace.out("Warning: vfyCode =  " + String.valueOf(vfyCode));
	    return;
	}

	String output = vfyCmd.getOutput();
	try {
	    // One unparsable disk section fails the whole call, so no partial list reaches the caller.
	    Vector diskStrings = GenericUtil.getAllStrByTags(output, "disk");
	    if (Trace.isTraceEnabled()) 
		Trace.out("found " + diskStrings.size() + " disks on node " + node);
		
	    Iterator diskIter = diskStrings.iterator();
	    while (diskIter.hasNext()) {
		String diskStr = (String)diskIter.next();
		sDisk diskInfo = parseDisk(diskStr, node);
		retSet.add(diskInfo);
	    }
	} catch (ParsingException pe) {
	    if (Trace.isTraceEnabled()) {
		Trace.out("Problem parsing the string " + output);
		Trace.out (pe);
	    }
	    throw new StorageException();
	}
    }

    // Ultimate parse
    private sDisk parseDisk(String output, String node) throws StorageException {
	// The tags are read in this order, and diskFields uses the same indexes: 0 name, 1 signature,
	// 2 partition count, 3 state, 4 size, 5 owner, 6 group, 7 permissions.
	String[] diskTags = {"disk_name", "disk_signature", "NUMPARTS",
			     "disk_state", "disk_size", "disk_owner",
			     "disk_group", "disk_permissions"};
	try {
	    String[] diskFields = GenericUtil.getFieldsByTags(output, diskTags);
	    sDisk diskInfo = new sDisk(diskFields[0], node, diskFields[1]);
	    // The raw size is divided by 1024 and tagged as kilobytes; for example, a disk_size of
	    // 2048 becomes 2.0 KBYTE. A non-numeric size throws NumberFormatException, which the
	    // ParsingException catch does not trap, so it leaves this method unwrapped.
	    diskInfo.setSize(new StorageSize(Double.parseDouble(diskFields[4])/1024, StorageUnit.KBYTE));
	    diskInfo.setNumPartitions(Integer.parseInt(diskFields[2]));
	    diskInfo.setOwner(diskFields[5]);
	    diskInfo.setGroup(diskFields[6]);
	    diskInfo.setPermissions(diskFields[7]);
	    if (Trace.isTraceEnabled()) {
	    	for (int j=0; j < diskFields.length; j++) 
		    Trace.out("diskFields["+j+"] = >"+diskFields[j]+"<");

		Trace.out(diskInfo + " state:" + diskFields[3] + "|as int" +
			  String.valueOf(Integer.parseInt(diskFields[3])));
	    }
	    // A state of 1 marks the signature as bad; any other integer leaves the signature status
	    // unchanged.
	    if (1 == (Integer.parseInt(diskFields[3]))) {
		if (Trace.isTraceEnabled())
		    Trace.out (diskInfo + " on node " + diskInfo.getNode() + 
			       " has a bad signature:" + diskInfo.getSignature());
		diskInfo.setSignatureStatus(false);
	    }
	    return diskInfo;
	} catch (ParsingException pe) {
	    if (Trace.isTraceEnabled()) {
		Trace.out("Problem parsing the string " + output);
		Trace.out(pe);
	    }
	    throw new StorageException();
	}
    }
	    

    /**
     * Path detail lookup is not implemented for this platform, so this always traces and returns
     * null.
     */
    @Override
    public PathDiskInfo parseDiskDetailResult(String node, VerificationCommand vfyCmd, String path) throws StorageException {
	Trace.out("Not Supported on Unix");
	return null;
    }
}
