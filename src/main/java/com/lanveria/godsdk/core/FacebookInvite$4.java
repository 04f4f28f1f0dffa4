/*
 * Carries a cancellation to the InviteListener of a FacebookInvite. run builds a CallbackStatus
 * with cancel as both its main and sub status and the captured message, then calls onCancel with
 * the channel "facebook". FacebookInvite.onCanceled creates it when the dialog reports cancel and
 * posts it through GodSDK.runOnMainThread only if a listener exists. Construction goes through
 * init, and a non-null $change redirects run and setup to a replacement.
 */
package com.lanveria.godsdk.core;

import com.android.tools.fd.runtime.IncrementalChange;
import com.android.tools.fd.runtime.InstantReloadException;
import com.lanveria.godsdk.callback.CallbackStatus;
import com.lanveria.godsdk.callback.CallbackStatus.InviteStatus;

public class FacebookInvite$4 implements Runnable
{
  /**
   * Volatile static shared by every instance; copied into a local at the start of each method.
   */
  public static volatile IncrementalChange $change;
  public FacebookInvite this$0;
  /**
   * The fixed cancel text built by FacebookInvite$1, captured when this runnable is created.
   */
  public String val$msg;

  public FacebookInvite$4(FacebookInvite invite, String msg) {
      init(invite, msg);
  }
  
  @Override
  public void run() {
	  final IncrementalChange change = $change;
      if (change != null) {
          change._access$dispatch("run.()V", this);
      } else {
      	// The status instance comes from obtain; only its fields are set here.
      	CallbackStatus cs = CallbackStatus.obtain();
			// Cancel is reported with the same code as both main and sub status.
			cs.setMainStatus(InviteStatus.RESULT_CODE_cancel);
			cs.setSubStatus(InviteStatus.RESULT_CODE_cancel);
			cs.setMsg(val$msg);
			// The listener is fetched through access$300 at run time, so it is whatever
			// mInviteListener holds then, not when the runnable was posted.
			FacebookInvite.access$300(this$0).onCancel(cs,"facebook");
      }
  }

  // Injected Constructor
  FacebookInvite$4(Object[] adpatorArgs, InstantReloadException instantReloadException) {
      // adpatorArgs[0] names the setup path; the exception parameter only makes the signature
      // distinct.
      initRedirect(adpatorArgs);
  }

  /**
   * Maps the hash of a key to an inherited Object method, unboxes numeric arguments, and returns
   * null for void calls or throws for an unknown key.
   */
  public static Object access$super(FacebookInvite$4 runnable, String key, Object... args) {
      try {
          Object result;
          switch (key.hashCode()) {
              case -2128160755:
                  result = runnable.superToString();
                  break;
              case -1600833221:
                  // Timeout and nanos arrive boxed; Number narrows them to long and int.
                  runnable.superWait(((Number) args[0]).longValue(), ((Number) args[1]).intValue());
                  result = null;
                  break;
              case -1554832987:
                  runnable.superFinalize();
                  result = null;
                  break;
              case -1166127280:
                  runnable.superNotify();
                  result = null;
                  break;
              case -1021472056:
                  runnable.superWait(((Number) args[0]).longValue());
                  result = null;
                  break;
              case -712101345:
                  runnable.superNotifyAll();
                  result = null;
                  break;
              case 201261558:
                  result = runnable.superGetClass();
                  break;
              case 244142972:
                  runnable.superWait();
                  result = null;
                  break;
              case 1403628309:
                  {
                      int hashCode = runnable.superHashCode();
                      result = new Integer(hashCode);
                      break;
                  }
              case 1814730534:
                  {
                      boolean equals = runnable.superEquals(args[0]);
                      result = new Boolean(equals);
                      break;
                  }
              case 2025021518:
                  result = runnable.superClone();
                  break;
              default:
                  throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                          key, Integer.valueOf(key.hashCode()), "com/lanveria/godsdk/core/FacebookInvite$4"));
          }
          return result;
      } catch (Throwable throwable) {
          // Original throwables pass through unwrapped, checked ones included.
          throw sneakyThrow(throwable);
      }
  }

  /**
   * this$0 and val$msg are assigned before dispatch; with $change set, init$args decides the setup
   * path and init$body runs the replacement body.
   */
  private void init(FacebookInvite invite, String msg)
  {
      final IncrementalChange change = $change;
      this.this$0 = invite;
      val$msg = msg;
      String bodyMsg;
      if (change != null) {
          Object[] args = new Object[3];
          args[0] = args;
          args[1] = invite;
          args[2] = msg;
          Object[] setupParam = (Object[]) change._access$dispatch("init$args.([Ljava/lang/Object;Lcom/lanveria/godsdk/core/FacebookInvite;Ljava/lang/String;)Ljava/lang/Object;",
                  args);
          invite = (FacebookInvite) args[1];
          // bodyMsg is read back from the array after dispatch, so init$body gets the array's
          // current value.
          bodyMsg = (String) args[2];
          initRedirect(setupParam);
      } else {
          bodyMsg = msg;
      }
      if (change != null) {
          change._access$dispatch("init$body.(Lcom/lanveria/godsdk/core/FacebookInvite$4;Lcom/lanveria/godsdk/core/FacebookInvite;Ljava/lang/String;)V",
                  this, invite, bodyMsg);
      }
  }

  // Chooses the constructor path requested by the reloaded class
  private void initRedirect(Object[] adpatorArgs)
  {
      try {
          // Cases are matched by hash value, so their order in the switch does not matter; the
          // init case casts slots 1 and 2.
          String key = (String) adpatorArgs[0];
          switch (key.hashCode()) {
              case -2119840080:
                  init((FacebookInvite) adpatorArgs[1], (String) adpatorArgs[2]);
                  break;
              case -1968665286:
                  break;
              default:
                  throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                          key, Integer.valueOf(key.hashCode()), "com/lanveria/godsdk/core/FacebookInvite$4"));
          }
      } catch (Throwable throwable) {
          throw sneakyThrow(throwable);
      }
  }

  /**
   * Throwing as the inferred type T avoids a throws clause; the return type only allows throw
   * sneakyThrow(...).
   */
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      throw (T) thrown;
  }

  /**
   * Private bridges to Object's methods, called only from access$super.
   */
  private String superToString() {
      return super.toString();
  }

  private void superWait(long timeout, int nanos) throws InterruptedException {
      super.wait(timeout, nanos);
  }

  private void superFinalize() throws Throwable {
      super.finalize();
  }

  private void superNotify() {
      super.notify();
  }

  private void superWait(long timeout) throws InterruptedException {
      super.wait(timeout);
  }

  private void superNotifyAll() {
      super.notifyAll();
  }

  private Class superGetClass() {
      return super.getClass();
  }

  private void superWait() throws InterruptedException {
      super.wait();
  }

  private int superHashCode() {
      return super.hashCode();
  }

  private boolean superEquals(Object other) {
      return super.equals(other);
  }

  private Object superClone() throws CloneNotSupportedException {
      return super.clone();
  }
}
