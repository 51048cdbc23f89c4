/*
 * Runs a sponsor splash that shows image files from the "SponosorSplash" folder one per page in a
 * ViewPager with a tab indicator, and a Handler turns the page every 3 seconds. The page listener
 * keeps currentPage in step with the pager and restarts that timer on any scroll. Once the last
 * page is selected, a second runnable opens Gridhome 3 seconds later and finishes. initViews must
 * run before setUp, which reads the lateinit views.
 */
package com.torbevo.sponsorsplash

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Bundle
import android.os.Handler
import android.support.design.widget.TabLayout
import android.support.v4.view.PagerAdapter
import android.support.v4.view.ViewPager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.torbevo.activities.Gridhome
import com.torbevo.backend.core.FileHandler
import com.mtssxdbc.R
import java.io.File

class SponsorSplashActivity : Activity() {
    private lateinit var sponsorViewPager: ViewPager
    private lateinit var sponsorTabIndicator: TabLayout
    /**
     * Sponsor image files: index n is shown on page n, and the array's size decides which page is
     * last.
     */
    private lateinit var file:  Array<File>
    private lateinit var handler: Handler

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_sponsor_splash)
        initViews()
        setUp()
    }

    fun initViews(){
        sponsorViewPager=findViewById(R.id.sponsorViewPager)
        sponsorTabIndicator=findViewById(R.id.sponsorTabIndicator)
    }

    fun setUp(){
        file = FileHandler.getFilesFromFolder(this, "SponosorSplash")
        if (!file.isEmpty()) {
            val adapter = SponsorPagerAdapter(this, file)
            sponsorViewPager.adapter = adapter
            sponsorTabIndicator.setupWithViewPager(sponsorViewPager, true)
        }

        handler = Handler()
        handler.postDelayed(update, 3000)
        if (file.size <= 1) {
            handler.postDelayed(updateLastImage, 3000)
        }

        sponsorViewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener{
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                currentPage = position
                // Every scroll callback, including those from update's animated turns, drops all
                // pending update posts and queues one fresh one. A manual swipe therefore pushes
                // the next automatic turn 3 seconds out, and only one update stays queued.
                handler.removeCallbacks(update);
                handler.postDelayed(update, 3000);
            }

            override fun onPageSelected(position: Int) {
                currentPage = position
                // With 3 files the last index is 2, so selecting page 2, by hand or by update,
                // queues updateLastImage for 3 seconds later.
                if (currentPage == file.size - 1) {
                    handler.postDelayed(updateLastImage, 3000)
                }
            }

        })
    }

    private var currentPage: Int = 0;

    // Advances to the next sponsor page every 3 seconds.
    val update: Runnable = object : Runnable {
        override fun run() {

            // From page 0 this moves to page 1 with a smooth scroll, and the runnable reposts
            // itself, so it keeps firing until removed.
            currentPage++
            sponsorViewPager.setCurrentItem(currentPage, true)

            handler.postDelayed(this, 3000)
        }
    }
    // Leaves the splash for the home screen once the last page has been shown.
    var updateLastImage: Runnable = object : Runnable {
        override fun run() {

            // If the user swiped back off the last page before this fired, it only drops its
            // pending copies and the splash keeps running.
            if (currentPage < file.size - 1) {
                handler.removeCallbacks(this)
            } else {
                val intent: Intent = Intent(this@SponsorSplashActivity, Gridhome::class.java)
                startActivity(intent)
                handler.removeCallbacks(update)
                handler.removeCallbacks(this)
                finish()

            }


        }
    }


    /**
     * One page per file: instantiateItem inflates the image layout, decodes the file into the
     * ImageView and returns the view itself, which is why isViewFromObject compares them directly.
     */
    private class SponsorPagerAdapter(
        var context: Context,
        listSponsorSplash: Array<File>) : PagerAdapter() {
        var listSponsor: Array<File>? = null

        init {
            this.listSponsor = listSponsorSplash
        }

        override fun isViewFromObject(view: View, `object`: Any): Boolean {
            return view == `object`
        }

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val layoutInflater = LayoutInflater.from(context)
            val view = layoutInflater.inflate(R.layout.sponosor_splash_image, container, false)
            val imgSponsorImage = view.findViewById<ImageView>(R.id.imgSponsorImage)
            imgSponsorImage.setImageBitmap(BitmapFactory.decodeFile(listSponsor!![position].absolutePath))
            container.addView(view, 0)
            return view
        }

        override fun getCount(): Int {
            return listSponsor?.size!!
        }

        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            container.removeView(`object` as View)
        }
    }


    override fun onBackPressed() {
        super.onBackPressed()
        // Removing both runnables keeps a queued updateLastImage from opening Gridhome after the
        // user has backed out.
        handler.removeCallbacks(update)
        handler.removeCallbacks(updateLastImage)
        finish()
    }

}
