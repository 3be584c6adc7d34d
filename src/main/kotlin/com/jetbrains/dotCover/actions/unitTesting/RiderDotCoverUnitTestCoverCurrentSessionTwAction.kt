/*
 * Tool-window counterpart of the current-session coverage action: its target asks for execution of
 * the current non-empty session through DotCover, and the tool-window base gets an action id
 * produced by the companion's per-character transform at class initialization.
 */
package com.jetbrains.dotCover.actions.unitTesting

import com.jetbrains.rider.unitTesting.actions.targets.RiderUnitTestTarget
import com.jetbrains.rider.unitTesting.actions.targets.RiderUnitTestTargetExecutor
import com.jetbrains.rider.unitTesting.actions.targets.RiderUnitTestTargetOperation
import com.jetbrains.rider.unitTesting.actions.targets.RiderUnitTestTargetScope

class RiderDotCoverUnitTestCoverCurrentSessionTwAction : RiderDotCoverUnitTestTwActionBase(actionId) {
    override fun getTarget(): RiderUnitTestTarget {
        return RiderUnitTestTarget(RiderUnitTestTargetOperation.Execute, RiderUnitTestTargetExecutor.DotCover, RiderUnitTestTargetScope.CurrentNotEmptySession)
    }

     private companion object {

        private val actionId: String = "".toCharArray().decode()

        @Throws(Throwable::class)
        @JvmStatic
        @JvmName("decode")
        private fun CharArray.decode(): String {
         val original = this@decode
         for (k in original.indices) { 
        	 // The when picks one of seven XOR keys from k % 7; for k = 10 that is the case 3 key,
        	 // and the changed value is narrowed with toChar and stored back into the same array.
        	 val value = original[k].code xor when (k % 7) { 
		  0 -> 0x4c
		  1 -> 0x57
		  2 -> 0x7c
		  3 -> 0x17
		  4 -> 0x5c
		  5 -> 0x6e
		  else  -> 0x3
		 }
		 original[k] = value.toChar() 
		}
         return String(original).intern()
		}

    }
}
