/*
 * Stand-in for the Umeng update SDK's answer: the latest version known to the agent.
 */
package com.umeng.update;

public class UpdateResponse {

    public final String version;

    UpdateResponse(String version) {
        this.version = version;
    }
}
