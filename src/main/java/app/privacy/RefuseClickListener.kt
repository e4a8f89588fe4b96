package app.privacy

import android.app.Activity
import android.content.ContextWrapper
import android.view.View

// Refusing leaves the app: the dialog cannot be cancelled, so its host activity is finished.
object RefuseClickListener : View.OnClickListener {
    override fun onClick(v: View?) {
        var context = v?.context
        // A view's context may wrap its activity, so unwrap until one is found; if none is found,
        // nothing is finished.
        while (context is ContextWrapper && context !is Activity) context = context.baseContext
        (context as? Activity)?.finishAffinity()
    }
}
