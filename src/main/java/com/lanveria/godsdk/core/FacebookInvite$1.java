/*
 * Turns the outcome of a game request dialog into a call back into the owning FacebookInvite:
 * success passes the recipient list to access$000, cancel goes to access$100 and an error to
 * access$200, and each first writes a debug line. Every method first reads the static $change.
 * When it is set, the call goes to that object's _access$dispatch under a name-plus-descriptor key
 * and the local body is skipped. The constructor stores the outer FacebookInvite through init, and
 * access$super lets such a replacement reach this class's inherited Object methods by hashed name.
 */
package com.lanveria.godsdk.core;

import com.android.tools.fd.runtime.IncrementalChange;
import com.android.tools.fd.runtime.InstantReloadException;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.widget.GameRequestDialog;

public class FacebookInvite$1 implements FacebookCallback<GameRequestDialog.Result>
{
  /**
   * Shared by all instances; each method copies it into a local once, so a single call sees one
   * consistent value even if the volatile field changes during the call.
   */
  public static volatile IncrementalChange $change;
  /**
   * The outer instance that every callback reports to; init assigns it and nothing shown reassigns
   * it, so a null here makes the access$ bridges fail with a NullPointerException.
   */
  public FacebookInvite this$0;

  public FacebookInvite$1(FacebookInvite invite) {
      init(invite);
  }
  
  @Override
  public void onSuccess(GameRequestDialog.Result result) {
      final IncrementalChange change = $change;
      if (change != null) {
          // The key joins the method name and its JVM descriptor so that overloads stay distinct;
          // the SDK result is passed on as is.
          change._access$dispatch("onSuccess.(Lcom/facebook/share/widget/GameRequestDialog$Result;)V", this, result);
      } else {
      	// The recipient list is concatenated through its toString, so the same text appears in the
      	// log and in the message below.
      	GodSDK.getInstance().getDebugger().d("FacebookInvite inivte onSuccess: " + result.getRequestRecipients());
      	// The static bridge ends in FacebookInvite.onComplete, which posts a success runnable only
      	// if a listener is stored.
      	FacebookInvite.access$000(this$0, "FacebookInvite inivte successed. result=" + result.getRequestRecipients());
      }
  }

  @Override
  public void onCancel() {
      final IncrementalChange change = $change;
      if (change != null) {
          change._access$dispatch("onCancel.()V", this);
      } else {
      	GodSDK.getInstance().getDebugger().d("FacebookInvite inivte onCancel.");
      	// Ends in onCanceled; cancel carries no data, so the message is fixed text.
      	FacebookInvite.access$100(this$0, "FacebookInvite inivte cancel.");
      }
  }

  @Override
  public void onError(FacebookException error) {
      final IncrementalChange change = $change;
      if (change != null) {
          change._access$dispatch("onError.(Lcom/facebook/FacebookException;)V", this, error);
      } else {
		GodSDK.getInstance().getDebugger().d("FacebookInvite inivte onError: " + error.toString());
		// Ends in onFailed; only error.toString() is passed, not the stack trace that the invite
		// path's own exceptions carry.
		FacebookInvite.access$200(this$0, "FacebookInvite inivte failed. error=" + error.toString());
      }
  }

  // Injected Constructor
  FacebookInvite$1(Object[] adpatorArgs, InstantReloadException instantReloadException) {
      // initRedirect reads its selector from adpatorArgs[0]; the exception parameter is never read
      // and serves only to give this constructor a distinct signature.
      initRedirect(adpatorArgs);
  }

  /**
   * Dispatches a replacement's request for an inherited Object method: the key's hashCode picks a
   * case, numeric arguments are unboxed through Number, and a void call yields null.
   */
  public static Object access$super(FacebookInvite$1 callback, String key, Object... args) {
      try {
          Object result;
          switch (key.hashCode()) {
              case -2128160755:
                  result = callback.superToString();
                  break;
              case -1600833221:
                  // Casting to Number accepts any boxed numeric type the caller supplies, such as
                  // Integer for the timeout.
                  callback.superWait(((Number) args[0]).longValue(), ((Number) args[1]).intValue());
                  result = null;
                  break;
              case -1554832987:
                  callback.superFinalize();
                  result = null;
                  break;
              case -1166127280:
                  callback.superNotify();
                  result = null;
                  break;
              case -1021472056:
                  callback.superWait(((Number) args[0]).longValue());
                  result = null;
                  break;
              case -712101345:
                  callback.superNotifyAll();
                  result = null;
                  break;
              case 201261558:
                  result = callback.superGetClass();
                  break;
              case 244142972:
                  callback.superWait();
                  result = null;
                  break;
              case 1403628309:
                  {
                      int hashCode = callback.superHashCode();
                      // The primitive result is boxed because the method returns Object.
                      result = new Integer(hashCode);
                      break;
                  }
              case 1814730534:
                  {
                      boolean equals = callback.superEquals(args[0]);
                      result = new Boolean(equals);
                      break;
                  }
              case 2025021518:
                  result = callback.superClone();
                  break;
              // An unmatched key throws InstantReloadException naming the key, its hash and this
              // class.
              default:
                  throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                          key, Integer.valueOf(key.hashCode()), "com/lanveria/godsdk/core/FacebookInvite$1"));
          }
          return result;
      } catch (Throwable throwable) {
          // Rethrows the original throwable unwrapped, so a caller sees, for example,
          // InterruptedException from wait even though this method declares none.
          throw sneakyThrow(throwable);
      }
  }

  /**
   * this$0 is set before the $change check, so it holds the invite on both paths; with $change
   * set, init$args yields the setup array for initRedirect, and init$body then runs the
   * replacement body.
   */
  private void init(FacebookInvite invite)
  {
      final IncrementalChange change = $change;
      this.this$0 = invite;
      if (change != null) {
          Object[] args = new Object[2];
          args[0] = args;
          args[1] = invite;
          Object[] setupParam = (Object[]) change._access$dispatch("init$args.([Ljava/lang/Object;Lcom/lanveria/godsdk/core/FacebookInvite;)Ljava/lang/Object;",
                  args);
          // invite is read back from args[1], so init$body receives whatever value the dispatch
          // left in that slot.
          invite = (FacebookInvite) args[1];
          initRedirect(setupParam);
      }
      if (change != null) {
          change._access$dispatch("init$body.(Lcom/lanveria/godsdk/core/FacebookInvite$1;Lcom/lanveria/godsdk/core/FacebookInvite;)V",
                  this, invite);
      }
  }

  // Chooses the constructor path requested by the reloaded class
  private void initRedirect(Object[] adpatorArgs)
  {
      try {
          // Slot 0 holds the selector string. One hash case does nothing, the other runs init
          // again with the FacebookInvite from slot 1, and any other hash throws.
          String key = (String) adpatorArgs[0];
          switch (key.hashCode()) {
              case -1968665286:
                  break;
              case -475929053:
                  init((FacebookInvite) adpatorArgs[1]);
                  break;
              default:
                  throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                          key, Integer.valueOf(key.hashCode()), "com/lanveria/godsdk/core/FacebookInvite$1"));
          }
      } catch (Throwable throwable) {
          throw sneakyThrow(throwable);
      }
  }

  /**
   * T is inferred as an unchecked type at each call site, so checked throwables pass without a
   * throws clause; the RuntimeException return type only lets callers write throw
   * sneakyThrow(...).
   */
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      throw (T) thrown;
  }

  /**
   * Each of these private super* bridges calls the Object implementation through super, which is
   * the only route access$super has to it.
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
