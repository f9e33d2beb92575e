/*
 * Stand-in for the result callback of the permission-request library that the code calls as
 * com.a.a (its shrunk names are served by no registry).
 */
package com.a.a;

import java.util.List;

public interface b_2 {

    /**
     * @param granted    The granted permissions.
     * @param allGranted Whether every asked permission is granted.
     */
    void a(List<String> granted, boolean allGranted);

    /**
     * @param denied The denied permissions.
     * @param never  Whether the player asked never to be asked again; always false here.
     */
    void b(List<String> denied, boolean never);
}
