package app.location

/** A seating area a guest can choose: its name as the back end spells it and its label. */
interface LocationArea {
    val nameArea: String
    val descriptionResId: Int
}
