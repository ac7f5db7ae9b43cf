/*
 * Shows the page given in its "url" argument in an in-app WebView; a missing url leaves the view
 * blank.
 */
package com.normerio.ui.webview

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebViewClient
import androidx.fragment.app.Fragment
import app.checkout.FragmentGeneralWebViewBinding

/** The web pages the app opens inside itself (argument "url": terms, privacy, password reset...). */
class GeneralWebViewFragment : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = FragmentGeneralWebViewBinding.inflate(inflater, container, false)
        // A plain WebViewClient keeps link taps loading inside this WebView instead of handing
        // them to another app.
        binding.webView.webViewClient = WebViewClient()
        binding.webView.settings.javaScriptEnabled = true
        requireArguments().getString("url")?.let { binding.webView.loadUrl(it) }
        return binding.root
    }
}
