package ranges

/** A closed range of ints with a step, as CommonUtils.checkRadix prints it. */
class IntInterval(val first: Int, val last: Int, val step: Int) {
    override fun toString() = if (step > 0) "$first..$last step $step" else "$first downTo $last step ${-step}"
}
