package com.dalralio.ozel.catchtheeagle

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity

/**
 * Level screen: each button starts a round whose length in ms is the button's tag.
 */
class LevelActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_level)
    }

    fun startGame(view: View){
        // MainActivity reads the round length as a Long under the empty key.
        val intent = Intent(this, MainActivity::class.java)
        // The tag must hold digits, such as "20000" for a 20 s round; a missing or non-numeric tag
        // throws.
        intent.putExtra("", (view.tag as String).toLong())
        startActivity(intent)
    }
}
