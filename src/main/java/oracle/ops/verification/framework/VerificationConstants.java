/*
 * Gathers the shared constants of the verification framework: component and stage identifiers,
 * argument names, start and end tags for tagged output, daemon and product names, release and
 * version strings, result and run-on codes, and separators read from system properties. Nothing
 * here holds state or runs logic; values are read by name wherever the interface is referenced or
 * implemented. Most fields are compile-time constants, while the separator fields are computed
 * once when the interface is initialized.
 */
package oracle.ops.verification.framework;

/**
 * Being an interface, every field is implicitly public, static and final, including those written
 * without public; a class that implements it can use the names unqualified.
 */
public interface VerificationConstants
{
    /**
     * Line separator.
     */
    public static final String LSEP = System.getProperty("line.separator");

    /**
     * File separator.
     */
    public static final String FSEP = System.getProperty("file.separator");

    /**
     * NULL
     */
    public static final String NULL = "NULL";

    /**
     * Component Name.
     */
    public static final String COMP_NODE_CONNECTIVITY = "nodecon";
    public static final String COMP_NODE_REACHABILITY = "nodereach";
    public static final String COMP_SPACE_AVAILABILITY = "space";
    public static final String COMP_SHARED_STORAGE_ACCESS = "ssa";
    public static final String COMP_SYSTEM_REQUIREMENTS = "sys";
    public static final String COMP_ADMIN_PRIVILEGES = "admprv";
    public static final String COMP_CFS_INTEGRITY = "cfs";
    public static final String COMP_CLUSTER_MGR_INTEGRITY = "clumgr";
    public static final String COMP_CLUSTER_INTEGRITY = "clu";
    public static final String COMP_OCR_INTEGRITY = "ocr";
    /**
     * Component names are compared as plain strings, and several repeat values from other groups,
     * such as "crs" in PROD_CRS and "ha" in PROD_HA, so a bare value does not say which group it
     * came from.
     */
    public static final String COMP_CRS_INTEGRITY = "crs";
    public static final String COMP_PEER_COMPATIBILITY = "peer";
    public static final String COMP_NODEAPP_EXISTENCE = "nodeapp";
    public static final String COMP_OLR_INTEGRITY = "olr";
    public static final String COMP_HA_INTEGRITY = "ha";
    public static final String COMP_SOFTWARE = "software";
    public static final String COMP_ASM_INTEGRITY = "asm";
    /**
     * Its value is "acfs", the same stem as STAGE_USM_CONFIG ("acfscfg") and USM_CONFIG
     * ("acfs_config"), so a match on the value looks for "acfs" and not for any form of the field
     * name.
     */
    public static final String COMP_USM_INTEGRITY = "acfs";
    public static final String COMP_GPNP_INTEGRITY = "gpnp";
    public static final String COMP_GNS_INTEGRITY = "gns";
    public static final String COMP_SCAN = "scan";
    public static final String COMP_OHASD_INTEGRITY = "ohasd";
    public static final String COMP_NTP_INTEGRITY = "ntp";
    public static final String COMP_CTSS_INTEGRITY = "clocksync";
    public static final String COMP_VDISK_INTEGRITY = "vdisk";

    public static final String COMP_HEALTH = "health";
    public static final String COMP_DNS_INTEGRITY = "dns";
    
    public static final String COMP_DHCP_INTEGRITY = "dhcp";
    public static final String COMP_HEALTH_CHECK = "healthcheck";
    public static final String COMP_FREE_SPACE = "freespace";
    
    /**
     * Stage names.
     */
    public static final String STAGE_HW_OS_SETUP = "hwos" ;
    /**
     * Stage identifiers are plain strings like the component names, and "cfs" here equals
     * COMP_CFS_INTEGRITY, so the string alone cannot tell a stage from a component.
     */
    public static final String STAGE_CFS_SETUP = "cfs";
    public static final String STAGE_VENDOR_CM_SETUP = "vndrcm";
    public static final String STAGE_CLUSTER_SVC_SETUP = "crsinst";
    public static final String STAGE_HACONFIG = "hacfg";
    public static final String STAGE_RDBMS_INSTALL = "dbinst";
    public static final String STAGE_DB_CONFIG  = "dbcfg";
    public static final String STAGE_NODE_ADDITION = "nodeadd";
    public static final String STAGE_STORAGE_ADDITION = "storadd";
    public static final String STAGE_NETWORK_MODIFICATION = "netmod";
    /**
     * Holds the same value as STAGE_NODE_ADDITION, so both constants match the stage string
     * "nodeadd" and compare equal with equals.
     */
    public static final String STAGE_NODE_ADD  = "nodeadd";
    public static final String STAGE_NODE_DEL = "nodedel";    
    public static final String STAGE_USM_CONFIG = "acfscfg";
    
    /**
     * Entry Masks for verification run.
     */
    public final static int PRE_STAGE_CHECK     = 0x01;
    /**
     * Each mask uses its own bit, so both can be combined: PRE_STAGE_CHECK | POST_STAGE_CHECK
     * gives 0x03, and (mask & POST_STAGE_CHECK) != 0 tests for the post-stage bit alone.
     */
    public final static int POST_STAGE_CHECK    = 0x02;

    /**
     * Various node group types.
     */
    public static final int PRIMARY_GROUP     = 1;
    public static final int SECONDARY_GROUP   = 2;
    /**
     * Numerically ANY_GROUP equals PRIMARY_GROUP | SECONDARY_GROUP, since 1 | 2 = 3.
     */
    public static final int ANY_GROUP         = 3;

   
    /**
     * Constants used to pass Argument Name/Value
     */
    public static final String USER_EQUIV              = "user_equiv";
    public static final String CFS_INSTALL             = "cfs_inst";
    public static final String RDBMS_INSTALL           = "db_inst";
    public static final String CRS_INSTALL             = "crs_inst";
    public static final String HA_CONFIG               = "ha_config";
    public static final String DB_CONFIG               = "db_config";
    public static final String NODE_ADD                = "node_add";
    public static final String NODE_DEL                = "node_del";
    public static final String USM_CONFIG               = "acfs_config";
        
    /**
     * Constants used in GPV Tag.
     */
    public static final String TAG_ERES_START      = "<CV_ERES>";
    /**
     * Each end tag repeats its start tag with a slash after the opening angle bracket, so a start
     * value and its end value must be edited together as a pair.
     */
    public static final String TAG_ERES_END        = "</CV_ERES>";
    public static final String TAG_VRES_START      = "<CV_VRES>";
    public static final String TAG_VRES_END        = "</CV_VRES>";
    public static final String TAG_VAL_START       = "<CV_VAL>";
    public static final String TAG_VAL_END         = "</CV_VAL>";
    
    public static final String TAG_ERR_START             = "<CV_ERR>";
    public static final String TAG_ERR_END             = "</CV_ERR>";
    public static final String TAG_LOG_START             = "<CV_LOG>";
    public static final String TAG_LOG_END             = "</CV_LOG>";
    public static final String TAG_PTXT_START             = "<CV_PTXT>";
    public static final String TAG_PTXT_END             = "</CV_PTXT>";
    public static final String TAG_TRC_START             = "<CV_TRC>";
    public static final String TAG_TRC_END             = "</CV_TRC>";
    public static final String TAG_CMD_START             = "<CV_CMD>";
    public static final String TAG_CMD_END             = "</CV_CMD>";
    public static final String TAG_CUR_START             = "<CV_CUR>";
    public static final String TAG_CUR_END             = "</CV_CUR>";
    public static final String TAG_CFG_START             = "<CV_CFG>";
    public static final String TAG_CFG_END             = "</CV_CFG>";

    /**
     * Clusterware daemons
     */
    public static final String DAEMON_CRSD           = "crsd";
    public static final String DAEMON_OHASD           = "ohasd";
    public static final String DAEMON_CSSD           = "ocssd";
    public static final String DAEMON_EVMD           = "evmd";
    public static final String DAEMON_ONSD           = "onsd";
    
    /**
     * Products COmmon
     */
    public static final String PROD_CRS         = "crs";
    public static final String PROD_HA          = "ha";
    public static final String PROD_DATABASE    = "database";
    public static final String REL_10GR1        = "10gR1";
    public static final String REL_10GR2        = "10gR2";
    public static final String REL_11GR1        = "11gR1";
    public static final String REL_11GR2        = "11gR2";
    /**
     * Initialized from REL_11GR2, so it is itself a compile-time constant equal to "11gR2"; like
     * the other literal constants here it is copied into each class that reads it at compile time,
     * so a change takes effect only after those classes are recompiled.
     */
    public static final String CUR_RELEASE      = REL_11GR2;

    /**
     * File Type Common
     */
    public static final String FILE_TYPE_SOFTWARE  = "software";
    public static final String FILE_TYPE_DATA   = "data";
    public static final String FILE_TYPE_OCR_VDISK    = "ocr_vdisk";
    /**
     * Result Types
     */
    public static final int SUC                  = 1;
    public static final int PART_SUC             = 2;
    /**
     * Result codes are consecutive values from 1 to 5, not bit flags; FAIL is 3, which SUC |
     * PART_SUC also yields, so the codes must be compared for equality and never combined.
     */
    public static final int FAIL                 = 3;
    public static final int PART_FAIL            = 4;
    public static final int UNDEFINED            = 5;

    /**
     * Run On
     */
    public static final int RUN_ON_ALL           = 1;
    public static final int RUN_ON_SOME          = 2;
    public static final int RUN_ON_NONE          = 3;

    /**
     * NODE APp text
     */
    public static final String NODEAPP_TXT_VIP   = "VIP";
    public static final String NODEAPP_TXT_GSD   = "GSD";
    public static final String NODEAPP_TXT_ONS   = "ONS";
    public static final String NODEAPP_TXT_EONS   = "EONS";
    public static final String NODEAPP_TXT_NETWORK   = "NETWORK";
    
    /**
     * Versions
     */
    final static String CVF_VERSION            = "09_15_11_i86pc";
    /**
     * CVF_VERSION, SETUID_PROGRAM_VERSION and FRAMEWORK_VERSION hold the same literals as
     * EXECTASK_VERSION, CVUQDISK_VERSION and FRAMEWORK_VERSION in VerificationVersion, so a change
     * to one set needs the matching change in the other; written without an access modifier, they
     * are still public, as all interface fields are.
     */
    final static String SETUID_PROGRAM_VERSION = "1.0.9-1";
    final static String FRAMEWORK_VERSION      = "11.2.0.3.0";
    
    /**
     * USM Texts
     */
    public static final String USM_TXT          = "USM";
    public static final String USM_TXT_EXP       = "Universal Storage Management";

    /**
     * ASM Texts
     */
    public static final String ASM_TXT          = "ASM";
    public static final String ASM_TXT_EXP       = "Automatic Storage Management";

    /**
     * ASM Disk Group minimum size for DB
     */
    public static final long  ASM_DG_MIN_SIZE_FOR_DB
                                               = 400L;
    
    /**
     * Unsuppoerted Constants
     */
    public static final long   LONG_UNSUPPORTED     = -2L;
    /**
     * Being negative, it differs from every zero or positive long; STR_UNSUPPORTED is its string
     * counterpart.
     */
    public static final String STR_UNSUPPORTED    = "UNSUPPORTED";
    
    
    /**
     * Read from the same system properties as FSEP and LSEP when the interface is initialized;
     * because they come from a method call they are not compile-time constants and are not inlined
     * into the classes that use them.
     */
    public static final String FILE_SEPARATOR        = System.getProperty("file.separator"); 
    public static final String LINE_SEPARATOR        = System.getProperty("line.separator");
    
    public static final String VAR_OCR_LOCATIONS     = "OCR_LOCATIONS";
    public static final String VAR_VOTING_LOCATIONS  = "VOTING_LOCATIONS";
    
    /**
     * Options to run the ntptime command
     */
    public static final String NTPD_QUERY_OPTION_MODE_COMMANDLINE = "commandline";
    public static final String NTPD_QUERY_OPTION_MODE_BOOTTIME    = "startup";
    
    /** GROUP, USER CHECKS **/
    public static final String LOCAL_USER_CHECK = "user";
    public static final String LOCAL_GROUP_CHECK = "group";
    
    /**
     * Each value repeats its field name except GNS_DOMAIN_NAME, whose value is "GNS_SUB_DOMAIN",
     * so code matching on it must use that exact text.
     */
    public static final String CRS_HOME     = "CRS_HOME";
    public static final String ORACLE_BASE     = "ORACLE_BASE";
    public static final String ORACLE_HOME     = "ORACLE_HOME";
    public static final String GNS_DOMAIN_NAME = "GNS_SUB_DOMAIN";
    public static final String GNS_VIP_ADDRESS = "GNS_VIP_ADDRESS";
    public static final String SCAN_NAME = "SCAN_NAME";
  
    public final static String ODNSD_ALIVE_REQUEST  = "areYouAliveD6677FD387F7";
    public final static String ODNSD_ALIVE_RESPONSE = "yesAliveD6677FD387F7";

    public final static int MAX_ALERT_MSGLENGTH = 750;

    /**
     * Like VAR_OCR_LOCATIONS and VAR_VOTING_LOCATIONS, these hold upper-case names and not values,
     * each spelled the same as the field name after its VAR_ prefix.
     */
    public final static String VAR_HA_CONFIG      = "HA_CONFIG";
    public final static String VAR_CRS_CONFIG     = "CRS_CONFIG";
    public final static String VAR_ISROLLING      = "ISROLLING";
    public final static String VAR_INSTALL_OPTION   = "INSTALL_OPTION";
    public final static String VAR_POST_SW_INSTALL_API_MODE=
        "POST_SW_INSTALL_API_MODE";
    public static final String CHM_OS   = "CHM_OS";
}
