package app.util2

/**
 * `SelectionMode` - 선택 모드를 나타내는 타입 정의입니다.
 * HOW: Inline value class를 사용하여 Integer로 처리하지만 별도 타입으로 분류됨.
 */
public inline class SelectionMode private constructor(public val value: Int) {
    /**
     * Only these two instances exist, because the private constructor leaves callers just
     * getModeNone and getModeSingle.
     */
    public companion object {
        private val modeNone = SelectionMode(0)

        private val modeSingle = SelectionMode(1)

        public fun getModeSingle(): SelectionMode = modeSingle

        public fun getModeNone(): SelectionMode = modeNone

    }
}
