/*
 * Binds the Locations screen's views to LocationViewModel: search text goes into the view model,
 * and its LiveData drive the predictions list, the restaurant list or map, the bottom card, the
 * messages and the end icon. onViewCreated sets everything up in one pass. An entryPoint argument,
 * when present, replaces the view model's own, and connectivity decides whether search is enabled
 * and whether a nearby search runs. Picked predictions, list rows and the card all report back to
 * the view model. It answers through navigation events or the add-visit selection. Three observers
 * share locationMessage, so the last one to fire sets its text and visibility.
 */
package com.normerio.ui.locations

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.foundation.clickable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.core.widget.doAfterTextChanged
import androidx.databinding.DataBindingUtil
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.auth.viewmodel.BaseFragment
import app.binding.bindClick
import app.checkout.FragmentLocationsBinding
import app.checkout.ItemRestaurantListingBinding
import app.location.LocationCard
import com.google.android.gms.maps.MapView
import com.google.android.material.textfield.TextInputLayout
import com.normerio.R
import com.normerio.domain.logic.getDefaultCalendar
import com.normerio.domain.logic.getTodayEndTime
import com.normerio.domain.logic.getTodayStartTime
import com.normerio.domain.model.LocationEntryPoint
import com.normerio.domain.model.PredictionEvent
import com.normerio.domain.model.UserSearchResult
import event.EventObserver
import java.time.format.DateTimeFormatter
import java.util.Locale
import org.koin.androidx.viewmodel.ext.android.viewModel
import places.Prediction
import uimodel.EndIconType
import uimodel.NearbyRestaurantUi
import uimodel.TextSearchQuery

/**
 * The Locations tab: a place typed in the search field gives predictions; a picked one lists the
 * restaurants near it on the map or as a list, and a picked restaurant goes on to the entry
 * point's flow (argument "entryPoint", finding a restaurant by default). Offline, it says so.
 */
class LocationsFragment : BaseFragment() {
    private val viewModel: LocationViewModel by viewModel()
    /**
     * Set in onCreateView; reading it earlier throws.
     */
    private lateinit var binding: FragmentLocationsBinding
    /**
     * For example, 17:30 formats as "5:30 PM"; Locale.US fixes the AM/PM text whatever the device
     * language.
     */
    private val hours = DateTimeFormatter.ofPattern("h:mm a", Locale.US)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_locations, container, false)
        // Lets the layout's bound expressions observe LiveData with the view's lifecycle.
        binding.lifecycleOwner = viewLifecycleOwner
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A missing argument, or one of another type, keeps the view model's current entry point,
        // so opening the screen without arguments does not reset it.
        viewModel.setEntryPoint(arguments?.getSerializable("entryPoint") as? LocationEntryPoint ?: viewModel.getEntryPoint())
        // EventObserver handles each navigation event with this fragment.
        viewModel.navigationEvents.observe(viewLifecycleOwner, EventObserver(this))
        binding.locationPredictions.layoutManager = LinearLayoutManager(requireContext())
        binding.locationRestaurants.layoutManager = LinearLayoutManager(requireContext())
        // The map view is added before any observer runs, so it is already in its container when
        // the list/map state first shows or hides that container.
        showMap()

        // As app.binding.TextInputBinding's location end icon does (that file waits on the user
        // address screen's PredictionViewModel): LIST/MAP switch the view, DELETE clears the search.
        binding.locationSearchLayout.endIconMode = TextInputLayout.END_ICON_CUSTOM
        // The listener is set again for every state, so a click always acts on the latest icon.
        viewModel.getEndIconState().observe(viewLifecycleOwner) {
            binding.locationSearchLayout.setEndIconDrawable(
                when (it) { EndIconType.LIST -> R.drawable.ic_nav_menu; EndIconType.MAP -> R.drawable.ic_location; else -> R.drawable.ic_close }
            )
            // Only LIST gets the list description; MAP and DELETE both get the map one.
            binding.locationSearchLayout.endIconContentDescription = getString(
                if (it == EndIconType.LIST) R.string.end_icon_description_list else R.string.end_icon_description_map
            )
            // The it captured here is the icon state at the moment the listener was set.
            binding.locationSearchLayout.setEndIconOnClickListener { _ ->
                if (it != EndIconType.DELETE) viewModel.toggleListMap() else viewModel.onAddressSelected("")
            }
        }
        // Every edit updates the search text and sends a query; an empty field asks for the LIST
        // icon, and any text asks for DELETE.
        binding.locationSearchInput.doAfterTextChanged {
            viewModel.getSearchText().value = it.toString()
            viewModel.onSearchQueryChanged(TextSearchQuery(it.toString(), if (it.isNullOrEmpty()) EndIconType.LIST else EndIconType.DELETE))
        }
        viewModel.getAddressEditState().observe(viewLifecycleOwner) {
            // Only differing text is written back, so a value that matches what was typed does not
            // fire doAfterTextChanged again or reset the cursor.
            if (binding.locationSearchInput.text.toString() != it) binding.locationSearchInput.setText(it)
        }
        viewModel.getAutoCompleteSearchResult().observe(viewLifecycleOwner) { showPredictions(it) }
        // Hides the predictions without replacing their adapter.
        viewModel.getUiClose().observe(viewLifecycleOwner) { binding.locationPredictions.isVisible = false }
        // Empty shows the no-restaurants message; a Success selects its restaurant by id.
        viewModel.getUserSearchResult().observe(viewLifecycleOwner) { result ->
            binding.locationMessage.isVisible = result is UserSearchResult.Empty
            binding.locationMessage.setText(R.string.location_no_restaurants)
            if (result is UserSearchResult.Success) viewModel.selectRestaurantById(result.selected.compactRestaurant.id)
        }
        viewModel.getNearbyUiModelResults().observe(viewLifecycleOwner) {
            // Each result installs a new adapter, so all rows are rebuilt.
            binding.locationRestaurants.adapter = RestaurantAdapter((it as NearbyResults.RestaurantList).items)
        }
        // The list and the map container are always shown opposite each other.
        viewModel.showListRestaurantsState().observe(viewLifecycleOwner) { listShown ->
            binding.locationRestaurants.isVisible = listShown
            binding.locationMapContainer.isVisible = !listShown
        }
        viewModel.getShowRestaurantCard().observe(viewLifecycleOwner) { binding.locationCard.isVisible = it }
        // Each selection goes straight to the add-visit screen with the bundle from
        // AddVisitFragment.arguments.
        viewModel.getAddVisitSelection().observe(viewLifecycleOwner) {
            findNavController().navigate(R.id.addVisitFragment, AddVisitFragment.arguments(it))
        }
        // The card reads its restaurant through observeAsStateValue, so it recomposes whenever
        // getLocationCardRestaurant changes.
        binding.locationCard.setContent {
            // The card's restaurant is picked as a list row is.
            LocationCard(
                modifier = Modifier.clickable { viewModel.onRestaurantCardSelected() },
                iconLocation = painterResource(R.drawable.ic_location),
                onClickLocation = { viewModel.onRestaurantCardSelected() },
                onClickEditLocation = { viewModel.hideRestaurantCard() },
                restaurant = viewModel.getLocationCardRestaurant().observeAsStateValue()?.compactRestaurant,
                showCallButton = false,
            )
        }
        // Offline, the screen says so instead of searching; online, it searches near the user.
        viewModel.getConnectionState().observe(viewLifecycleOwner) { connected ->
            binding.locationSearchInput.isEnabled = connected
            // Coming online hides any no-results or empty-search text as well, and each connected
            // state runs a new nearby search.
            binding.locationMessage.isVisible = !connected
            binding.locationMessage.setText(R.string.network_error_title)
            if (connected) viewModel.fetchCurrentLocationNearby()
        }
    }

    /**
     * Bridges LiveData into Compose: the state starts at the current value and each later value
     * replaces it. The observer is removed when the effect leaves or this LiveData instance
     * changes.
     */
    @androidx.compose.runtime.Composable
    private fun <T> androidx.lifecycle.LiveData<T>.observeAsStateValue(): T? {
        // remember keeps the same state across recompositions, so the initial value is read only
        // once.
        val state = androidx.compose.runtime.remember { androidx.compose.runtime.mutableStateOf(value) }
        androidx.compose.runtime.DisposableEffect(this) {
            val observer = androidx.lifecycle.Observer<T> { state.value = it }
            // observeForever ignores lifecycles, so only the removal in onDispose ends
            // observation.
            observeForever(observer)
            onDispose { removeObserver(observer) }
        }
        return state.value
    }

    /** The map where Play services runs it; without them the container stays as the map view leaves it. */
    private fun showMap() {
        val map = MapView(requireContext())
        binding.locationMapContainer.addView(map)
        // A null Bundle means no saved map state is restored.
        map.onCreate(null)
    }

    private fun showPredictions(event: PredictionEvent) {
        // Any event other than Success counts as having no predictions.
        val predictions = (event as? PredictionEvent.Success)?.predictions
        binding.locationPredictions.isVisible = !predictions.isNullOrEmpty()
        val searched = viewModel.getSearchText().value.orEmpty().isNotBlank()
        // The empty-search message needs a Success with zero predictions and non-blank search
        // text. For example, "zz" with no matches shows it, while clearing the field with no
        // matches does not, and a failed event shows nothing.
        binding.locationMessage.isVisible = predictions != null && predictions.isEmpty() && searched
        binding.locationMessage.setText(R.string.location_search_empty)
        // An event without predictions still installs an empty adapter, which clears the old rows.
        binding.locationPredictions.adapter = PredictionAdapter(predictions.orEmpty())
    }

    private inner class PredictionAdapter(private val items: List<Prediction>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun getItemCount() = items.size
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(
            layoutInflater.inflate(R.layout.item_location_prediction, parent, false)
        ) {}

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            // The row layout must contain prediction_address; !! makes a missing one throw at
            // bind.
            holder.itemView.findViewById<TextView>(R.id.prediction_address)!!.text = items[position].address
            // The row's click goes through bindClick with this prediction and the view model.
            bindClick(holder.itemView as ConstraintLayout, items[position], viewModel)
        }
    }

    private inner class RestaurantAdapter(private val items: List<NearbyRestaurantUi>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun getItemCount() = items.size
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(
            ItemRestaurantListingBinding.inflate(layoutInflater, parent, false).root
        ) {}

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val item = items[position]
            // The row was inflated through ItemRestaurantListingBinding, which is how its binding
            // is found on the view here.
            val row = DataBindingUtil.getBinding<ItemRestaurantListingBinding>(holder.itemView)!!
            row.restaurantName.text = item.restaurant?.storeName
            // A missing restaurant or distance is formatted as 0.0.
            row.restaurantDistance.text = getString(R.string.location_distance, item.restaurant?.distance ?: 0.0)
            val today = item.calendar?.getDefaultCalendar()
            val start = today.getTodayStartTime()
            val end = today.getTodayEndTime()
            // Hours show only when both today's start and end exist, otherwise the row reads
            // closed today. For example, 11:00 to 22:00 shows as 11:00 AM and 10:00 PM.
            row.restaurantHours.text = if (start != null && end != null) {
                getString(R.string.location_hours_today, start.format(hours), end.format(hours))
            } else {
                getString(R.string.location_closed_today)
            }
            // Selection is sent by the item's id, not by its position.
            holder.itemView.setOnClickListener { viewModel.onListRestaurantSelected(item.id) }
        }
    }
}
