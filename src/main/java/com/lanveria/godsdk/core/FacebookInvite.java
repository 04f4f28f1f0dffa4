/*
 * Implements the "facebook" invite channel. invite parses a JSON message, builds a game request
 * from desc, title and ids, shows the dialog, and registers the callback made at construction with
 * the CallbackManager set through setCallbackManager, which must be called first or a null manager
 * is registered. The dialog outcome reaches FacebookInvite$1, which calls through access$000,
 * access$100 or access$200 into onComplete, onCanceled or onFailed. Each of these posts
 * FacebookInvite$3, $4 or $2 to GodSDK.runOnMainThread only when a listener is stored, and the
 * runnable reads it back through access$300. Any exception in invite becomes a failure carrying
 * stack-trace text.
 */
package com.lanveria.godsdk.core;

import android.app.Activity;

import com.android.tools.fd.runtime.IncrementalChange;
import com.android.tools.fd.runtime.InstantReloadException;
import com.lanveria.godsdk.callback.InviteListener;
import com.lanveria.godsdk.protocol.InvitePluginProtocol;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.share.model.GameRequestContent;
import com.facebook.share.widget.GameRequestDialog;

import java.io.PrintWriter;
import java.io.StringWriter;

import org.json.JSONObject;

public class FacebookInvite implements InvitePluginProtocol{

	/**
	 * When set, every method below, constructor setup included, is handed to this object's
	 * _access$dispatch.
	 */
	public static volatile IncrementalChange $change;
	
	/**
	 * Returned by getInviteChannel; the runnables pass the literal "facebook" rather than this
	 * constant.
	 */
	private static final String CHANNEL = "facebook";
	
	/**
	 * Assigned only in setCallbackManager, with no default value.
	 */
	private CallbackManager mCallbackManager;
	/**
	 * Created once in init, so every dialog this instance shows reports to the same callback,
	 * bound to this instance.
	 */
	private FacebookCallback mFacebookCallback;
	
	/**
	 * The last non-null listener given to invite; the outcome runnables read it through access$300
	 * when they run.
	 */
	InviteListener mInviteListener;
	
	public FacebookInvite() {
		init();
	}

	/**
	 * Success bridge used by FacebookInvite$1; without a redirect it calls onComplete on the given
	 * instance.
	 */
	public static void access$000(FacebookInvite invite, String msg) {
		final IncrementalChange change = $change;
		if (change != null) {
			change._access$dispatch("access$000.(Lcom/lanveria/godsdk/core/FacebookInvite;Ljava/lang/String;)V", invite, msg);
		} else {
			invite.onComplete(msg);
		}
	}

	/**
	 * Cancel bridge for FacebookInvite$1, ending in onCanceled.
	 */
	public static void access$100(FacebookInvite invite, String msg) {
		final IncrementalChange change = $change;
		if (change != null) {
			change._access$dispatch("access$100.(Lcom/lanveria/godsdk/core/FacebookInvite;Ljava/lang/String;)V", invite, msg);
		} else {
			invite.onCanceled(msg);
		}
	}

	/**
	 * Failure bridge for FacebookInvite$1, ending in onFailed.
	 */
	public static void access$200(FacebookInvite invite, String msg) {
		final IncrementalChange change = $change;
		if (change != null) {
			change._access$dispatch("access$200.(Lcom/lanveria/godsdk/core/FacebookInvite;Ljava/lang/String;)V", invite, msg);
		} else {
			invite.onFailed(msg);
		}
	}

	/**
	 * Returns the live field, or whatever the replacement returns, so each runnable sees the
	 * listener current at run time.
	 */
	public static InviteListener access$300(FacebookInvite invite) {
		final IncrementalChange change = $change;
		return change != null
				? (InviteListener) change._access$dispatch("access$300.(Lcom/lanveria/godsdk/core/FacebookInvite;)Lcom/lanveria/godsdk/callback/InviteListener;",
				invite) : invite.mInviteListener;
	}
	
	@Override
	public String getInviteChannel() {
		final IncrementalChange change = $change;
	    if (change != null) {
	        return (String)change._access$dispatch("getInviteChannel.()Ljava/lang/String;", this);
	    }
	    
		return CHANNEL;
	}

	@Override
	public void invite(Activity activity, String message,
			InviteListener inviteListener) {
		final IncrementalChange change = $change;
	    if (change != null) {
	        change._access$dispatch("invite.(Landroid/app/Activity;Ljava/lang/String;Lcom/lanveria/godsdk/callback/InviteListener;)V", this, activity, message, inviteListener);
	    } else {
	    	try {
	    		
	    		// Each non-null listener replaces the last one, so the outcome reaches the current
	    		// caller.
	    		if(inviteListener != null){
	    			mInviteListener = inviteListener;
	    		}
	    		
	    		// Malformed text throws JSONException, which the catch below reports through
	    		// onFailed.
	    		JSONObject msg = new JSONObject(message);
	    		// optString gives an empty string for a missing "ids" or "title", but getString
	    		// makes "desc" required: for example, {"title":"Join"} throws here and ends in
	    		// onFailed.
	    		String ids = msg.optString("ids");
	    		String desc = msg.getString("desc");
	    		String title = msg.optString("title");
	    		
	    		// ids is passed to setTo as one string, unsplit.
	    		GameRequestContent content = new GameRequestContent.Builder()
	    		.setMessage(desc)
	    		.setTitle(title)
	    		.setTo(ids)
	    		.build();
				// A new dialog is built for each call and bound to the activity passed in.
				GameRequestDialog requestDialog = new GameRequestDialog(activity);
		    	
				// Registration must come before show for the result to reach mFacebookCallback;
				// the Facebook SDK's CallbackManager delivers results only when activity results
				// are passed to its onActivityResult.
				requestDialog.registerCallback(mCallbackManager, mFacebookCallback);
				
				requestDialog.show(content);
	    	} catch (Exception e) {
				// The same stack-trace text goes to the debug log and, through onFailed, to the
				// listener; with no listener stored, only the log line remains.
				GodSDK.getInstance().getDebugger().e("FacebookInvite invite Exception="+printExceptionMsg(e));
				onFailed(printExceptionMsg(e));
			}
	    }
	}
	
	/**
	 * Posts FacebookInvite$2 only when a listener is set; otherwise the failure is dropped.
	 */
	final void onFailed(String failedMsg) {
		final IncrementalChange change = $change;
	    if (change != null) {
	        change._access$dispatch("onFailed.(Ljava/lang/String;)V", this, failedMsg);
	    } else {
	    	if( mInviteListener != null){
		    	GodSDK.runOnMainThread(new FacebookInvite$2(this, failedMsg));
	    	}
	    }
	}
	
	/**
	 * Success counterpart: posts FacebookInvite$3 only when a listener is set.
	 */
	final void onComplete(String successMsg) {
		final IncrementalChange change = $change;
		if (change != null) {
			change._access$dispatch("onComplete.(Ljava/lang/String;)V", this,
					successMsg);
		} else {
			if (mInviteListener != null) {
				GodSDK.runOnMainThread(new FacebookInvite$3(this, successMsg));
			}
		}
	}
	
	/**
	 * Cancel counterpart: posts FacebookInvite$4 only when a listener is set.
	 */
	final void onCanceled(String canceledMsg) {
		final IncrementalChange change = $change;
	    if (change != null) {
	        change._access$dispatch("onCanceled.(Ljava/lang/String;)V", this, canceledMsg);
	    } else {
	    	if( mInviteListener != null){
		    	GodSDK.runOnMainThread(new FacebookInvite$4(this, canceledMsg));
	    	}
	    }
	}
	
	/**
	 * Must run before invite; the manager is read when each dialog registers its callback.
	 */
	public void setCallbackManager(CallbackManager callbackManager) {
		final IncrementalChange change = $change;
	    if (change != null) {
	        change._access$dispatch("setCallbackManager.(Lcom/facebook/CallbackManager;)V", this, callbackManager);
	    } else {
	    	mCallbackManager = callbackManager;
	    }
	}
	
	/**
	 * Writes e's stack trace, then walks getCause and writes each cause's trace in turn; for an
	 * exception with one cause the text is e's trace followed by that cause's trace.
	 */
	public String printExceptionMsg(Throwable e) {
		final IncrementalChange change = $change;
	    if (change != null) {
	        return (String)change._access$dispatch("printExceptionMsg.(Ljava/lang/Throwable;)Ljava/lang/String;", this, e);
	    }

		StringWriter writer = new StringWriter();
	    PrintWriter printWriter = new PrintWriter(writer);
	    e.printStackTrace(printWriter);
	    
	    Throwable cause = e.getCause();
	    while (cause != null) {
    	    cause.printStackTrace(printWriter);
    	    cause = cause.getCause();
	    }
	    // Closing flushes the PrintWriter into the StringWriter before toString reads it.
	    printWriter.close();
	    
	    return writer.toString();
	}

	// Injected Constructor
    FacebookInvite(Object[] setupParam, InstantReloadException instantReloadException) {
        // setupParam[0] selects the setup path in initRedirect; the exception argument is never
        // read.
        initRedirect(setupParam);
    }

    /**
     * Gives a replacement access to inherited Object methods by hashed name, returning null for
     * void calls and throwing for an unknown key.
     */
    public static Object access$super(FacebookInvite invite, String key, Object... args) {
        try {
            Object result;
            switch (key.hashCode()) {
                case -2128160755:
                    result = invite.superToString();
                    break;
                case -1600833221:
                    invite.superWait(((Number) args[0]).longValue(), ((Number) args[1]).intValue());
                    result = null;
                    break;
                case -1554832987:
                    invite.superFinalize();
                    result = null;
                    break;
                case -1166127280:
                    invite.superNotify();
                    result = null;
                    break;
                case -1021472056:
                    invite.superWait(((Number) args[0]).longValue());
                    result = null;
                    break;
                case -712101345:
                    invite.superNotifyAll();
                    result = null;
                    break;
                case 201261558:
                    result = invite.superGetClass();
                    break;
                case 244142972:
                    invite.superWait();
                    result = null;
                    break;
                case 1403628309:
                    {
                        int hashCode = invite.superHashCode();
                        result = new Integer(hashCode);
                        break;
                    }
                case 1814730534:
                    {
                        boolean equals = invite.superEquals(args[0]);
                        result = new Boolean(equals);
                        break;
                    }
                case 2025021518:
                    result = invite.superClone();
                    break;
                default:
                    throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                            key, Integer.valueOf(key.hashCode()), "com/lanveria/godsdk/core/FacebookInvite"));
            }
            return result;
        } catch (Throwable throwable) {
            // sneakyThrow passes the original throwable on unwrapped.
            throw sneakyThrow(throwable);
        }
    }

    /**
     * On the plain path the only setup is creating the callback bound to this. With $change set,
     * init$args picks the setup path and init$body replaces the body, so mFacebookCallback is set
     * only if that body sets it.
     */
    private void init()
    {
        final IncrementalChange change = $change;
        if (change != null) {
            Object[] args = new Object[1];
            args[0] = args;
            initRedirect((Object[]) change._access$dispatch("init$args.([Ljava/lang/Object;)Ljava/lang/Object;", args));
        }
        if (change != null) {
            change._access$dispatch("init$body.(Lcom/lanveria/godsdk/core/FacebookInvite;)V", this);
        } else {
            mFacebookCallback = new FacebookInvite$1(this);
        }
    }

    // Chooses the constructor path requested by the reloaded class
    private void initRedirect(Object[] setupParam)
    {
        try {
            // Selector in slot 0: one case is a no-op, the other runs init again, and any other
            // hash throws.
            String key = (String) setupParam[0];
            switch (key.hashCode()) {
                case -1968665286:
                    break;
                case 882830726:
                    init();
                    break;
                default:
                    throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                            key, Integer.valueOf(key.hashCode()), "com/lanveria/godsdk/core/FacebookInvite"));
            }
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    /**
     * T is inferred as unchecked at each call site, so checked throwables leave without a throws
     * clause.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Private bridges to Object's methods, used only by access$super.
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
