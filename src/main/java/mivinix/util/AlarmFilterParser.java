package mivinix.util;

/**
 * The platform's alarm filter service (the modules of this project filter no alarm).
 */
public class AlarmFilterParser {
}
