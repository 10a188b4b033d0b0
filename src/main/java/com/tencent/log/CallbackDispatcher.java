package com.tencent.log;

/**
 * The owner of the tasks that hand IM events to the app's callbacks.
 */
class CallbackDispatcher {
}
