package com.tencent.log;

/**
 * Where an online push goes: the core and the push's command.
 */
class OnlinePushDispatcher {
    final MsfCore core;
    final String cmd;

    OnlinePushDispatcher(MsfCore core, String cmd) {
        this.core = core;
        this.cmd = cmd;
    }
}
