// Stand-in for the help-desk SDK (cn.jj.helpdesk): the chat service is not rebuilt, so messages
// stay on the device.
package cn.jj.helpdesk.util;

import java.util.UUID;

public class IdUtils {

    public static String generateId() {
        return UUID.randomUUID().toString();
    }
}
