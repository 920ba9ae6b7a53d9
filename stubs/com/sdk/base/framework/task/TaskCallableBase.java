// Stand-in for the carrier SDK's TaskCallableBase (not served here): a Callable that carries a BackgroundTask's params.
package com.sdk.base.framework.task;

import java.util.concurrent.Callable;

abstract class TaskCallableBase<Params, Result> implements Callable<Result> {
    Params[] params;
}
