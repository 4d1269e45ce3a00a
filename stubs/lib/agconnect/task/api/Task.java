// Stand-in for the AGConnect task API (Huawei agconnect-core / hmf tasks, not served): Task, the
// result of an asynchronous call. The app only names it as the token providers' return type.
package lib.agconnect.task.api;

public abstract class Task<TResult> {
}
