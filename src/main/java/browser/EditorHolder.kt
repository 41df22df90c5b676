/*
 * Reuses four loosely typed slots for unrelated jobs chosen by the constructor, and each method
 * casts the slots back to what its own constructor stored, so a method used on an instance built
 * another way will generally fail on a cast. The no-argument constructor feeds buildIntent, which
 * fills a VIEW intent with custom-tab extras, an Accept-Language header and, from API 34, activity
 * options. The two-argument entry constructors feed commit, abort, newSink and getFile, which lock
 * before touching the entry. The Int constructor feeds getFlags and the controller constructor
 * feeds enqueue.
 */
package browser

import android.app.ActivityOptions
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.text.TextUtils

import androidx.activity.m_2

import g5.l_2

import java.io.File
import java.io.IOException
import java.util.concurrent.atomic.AtomicMarkableReference
import java.util.concurrent.atomic.AtomicReference

import jv.c0_2

import com.android.volley.VolleyError

import v6.n_2

class EditorHolder {
    val subject: Any?
    val details: Any?
    var owner: Any?
    var committed = false

    constructor() {
        val intent = Intent(Intent.ACTION_VIEW)
        this.subject = intent
        this.details = w8.e_2()
        this.owner = null
        this.committed = true
    }

    constructor(i: Int) {
        subject = LongArray(i)
        details = BooleanArray(i)
        owner = IntArray(i)
    }

    constructor(cache: n3.e_2, entry: n3.a_2) {
        this.owner = cache
        this.subject = entry
        this.details = BooleanArray(2)
    }

    constructor(cache: e_2, entry: d_2) {
        this.owner = cache
        this.subject = entry
        this.details = if (entry.e) null else BooleanArray(cache.g)
    }

    constructor(source: l_2, keyHash: ByteArray, target: k5.d_2, flag: Boolean) {
        subject = source
        details = keyHash
        owner = target
        committed = flag
    }

    constructor(
        cls: c7.h_2,
        value: n_2
    ) {
        this.owner = v2.f_2(this, 1)
        this.details = cls
        this.subject = value
        this.committed = false
    }

    constructor(controller: qg.c_2, flag: Boolean) {
        this.owner = controller
        this.details = AtomicReference<Any?>(null)
        committed = flag
        val keys = mg.e_2(if (flag) 8192 else 1024)
        this.subject = AtomicMarkableReference(keys, false)
    }

    constructor(value: Any?, extra: v4.b_2) {
        committed = false
        subject = value
        details = extra
        owner = null
    }

    constructor(target: VolleyError) {
        committed = false
        subject = null
        details = null
        owner = target
    }

    @Throws(IOException::class)
    fun commit() {
        e_2.c(this.owner as e_2, this, false)
    }

    fun buildIntent(): x2.c_2 {
        val intent = this.subject as Intent

        // Intent has no public putExtra for a binder, so an empty SESSION entry is added through a
        // Bundle when absent.
        if (!intent.hasExtra("android.support.customtabs.extra.SESSION")) {
            val bundle = Bundle()
            bundle.putBinder("android.support.customtabs.extra.SESSION", null)
            intent.putExtras(bundle)
        }

        intent.putExtra("android.support.customtabs.extra.EXTRA_ENABLE_INSTANT_APPS", this.committed)
        this.details as w8.e_2
        intent.putExtras(Bundle())
        intent.putExtra("androidx.browser.customtabs.extra.SHARE_STATE", 0)
        val sdkInt = Build.VERSION.SDK_INT
        
        val s = q.b_2.a()
        // The header bundle is written only when the language string is non-empty and no
        // Accept-Language is set yet, so a value the caller already set is kept.
        if (!TextUtils.isEmpty(s)) {
            val stringExtra = if (intent.hasExtra("com.android.browser.headers")) intent.getBundleExtra("com.android.browser.headers") else Bundle()
            if (!stringExtra!!.containsKey("Accept-Language")) {
                stringExtra.putString("Accept-Language", s)
                intent.putExtra("com.android.browser.headers", stringExtra)
            }
        }
        if (sdkInt >= 34) {
            if ((this.owner as ActivityOptions?) == null) {
                this.owner = q.a_2.a()
            }
            q.c_2.a(this.owner as ActivityOptions, false)
        }
        // Below API 34 with no options stored, the result carries a null options bundle.
        val activityOptions = this.owner as ActivityOptions?
        val bundle2 = if (activityOptions == null) null else activityOptions!!.toBundle()
        return x2.c_2(intent, bundle2, 19, false)
    }

    /**
     * Throws once closed; passes this and success to n3.e_2.c only while the entry's g still
     * refers to this editor, then marks it closed, so a second call always throws.
     */
    fun abort(success: Boolean) {
        val cache = this.owner as n3.e_2
        synchronized (cache.h) {
            if (this.committed) {
                throw IllegalStateException("editor is closed")
            }
            if ((this.subject as n3.a_2).g == this) {
                n3.e_2.c(cache, this, success)
            }
            this.committed = true
        }
    }

    /**
     * Marks slot i as written before returning the entry's i-th target; details has length 2 from
     * the entry constructor, so any i other than 0 or 1 throws.
     */
    fun newSink(i: Int): c0_2 {
        val cache = this.owner as n3.e_2
        synchronized (cache.h) {
            if (this.committed) {
                throw IllegalStateException("editor is closed")
            }
            (this.details as BooleanArray)[i] = true
            val file = (this.subject as n3.a_2).d[i] as c0_2
            com.bumptech.glide.d_2.m(cache.q, file)
            return file
        }
    }

    fun getFile(): File {
        synchronized (this.owner as e_2) {
            val entry: d_2 = this.subject as d_2
            if (entry.f != this) {
                throw IllegalStateException()
            }
            if (!entry.e) {
                (this.details as BooleanArray)[0] = true
            }
            val file: File = entry.d[0]
            (this.owner as e_2).a.mkdirs()
            return file
        }
    }

    /**
     * Runs only when committed is set: each index gets 1 if its count turned positive, 2 if it
     * fell to zero or below, 0 if unchanged, e.g. counts [3,0] with last seen [false,true] give
     * [1,2]. Clears the flag and returns a copy; otherwise null.
     */
    fun getFlags(): IntArray? {
        synchronized(this) {
            if (committed) {
                for ((i, v) in (subject as LongArray).withIndex()) {
                    val currentSum = v > 0L;
                    if (currentSum != (details as BooleanArray)[i]) {
                        (owner as IntArray)[i] = if (currentSum) 1 else 2;
                    } else {
                        (owner as IntArray)[i] = 0;
                    }
                    (details as BooleanArray)[i] = currentSum;
                }
                committed = false;
                return (owner as IntArray).clone();
            }
        }
        return null;
    }

    fun enqueue(str: String?, type: String?): Boolean {
        synchronized(this) {
            val v = (subject as AtomicMarkableReference<*>).reference as mg.e_2;
            if (!v.b(str, type)) {
                return false;
            }
            (subject as AtomicMarkableReference<mg.e_2>).set(
                    (subject as AtomicMarkableReference<mg.e_2>).reference,
                    true
            );
        }
        val t = m_2(this, 29);
        // Only the caller whose compareAndSet stores t posts it; if details already holds one, the
        // call returns true without posting, and it loops again only when the slot reads back as
        // null.
        while (!(details as AtomicReference<Any?>).compareAndSet(null, t)) {
            if ((details as AtomicReference<*>).get() != null) {
                return true;
            }
        }
        ((owner as qg.c_2).c as lg.c_2).b.a(t);
        return true;
    }
}
