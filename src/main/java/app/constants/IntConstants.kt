/*
 * Wraps an Int in an inline value class and exposes thirteen named instances through the
 * companion. Each getter calls ConstantValues.instance on every read, so nothing is cached here
 * and a value can differ between reads if that source changes.
 */
package app.constants

@JvmInline
value class IntConstants(val value: Int) {
    companion object IntConstantsAccessor {
        /**
         * Each accessor maps one to one: constantN returns getConstantN() from
         * ConstantValues.instance.
         */
        val constant1: IntConstants
            get() = ConstantValues.instance.getConstant1()
        val constant2: IntConstants
            get() = ConstantValues.instance.getConstant2()
        val constant3: IntConstants
            get() = ConstantValues.instance.getConstant3()
        val constant4: IntConstants
            get() = ConstantValues.instance.getConstant4()
        val constant5: IntConstants
            get() = ConstantValues.instance.getConstant5()
        val constant6: IntConstants
            get() = ConstantValues.instance.getConstant6()
        val constant7: IntConstants
            get() = ConstantValues.instance.getConstant7()
        val constant8: IntConstants
            get() = ConstantValues.instance.getConstant8()
        val constant9: IntConstants
            get() = ConstantValues.instance.getConstant9()
        val constant10: IntConstants
            get() = ConstantValues.instance.getConstant10()
        val constant11: IntConstants
            get() = ConstantValues.instance.getConstant11()
        val constant12: IntConstants
            get() = ConstantValues.instance.getConstant12()
        val constant13: IntConstants
            get() = ConstantValues.instance.getConstant13()
    }
}
