// The view properties that the Kotlin Android Extensions plugin (Gradle-only) generates for
// layout activity_select_pay, written out: each looks its view up in the activity by id.
package kotlinx.android.synthetic.main.activity_select_pay

import android.app.Activity
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.security.xinan.R

val Activity.rvPayType: RecyclerView get() = findViewById<RecyclerView>(R.id.rvPayType)!!
val Activity.tv_title: TextView get() = findViewById<TextView>(R.id.tv_title)!!
val Activity.btnPayNow: Button get() = findViewById<Button>(R.id.btnPayNow)!!
val Activity.tvPrice: TextView get() = findViewById<TextView>(R.id.tvPrice)!!
val Activity.tvTime: TextView get() = findViewById<TextView>(R.id.tvTime)!!
